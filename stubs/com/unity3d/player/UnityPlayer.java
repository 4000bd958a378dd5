package com.unity3d.player;

import java.util.*;

/** Stand-in for Unity's player: it prints, and keeps, each message the game would receive. */
public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(method + " " + message);
        System.out.println("Unity <- " + gameObject + "." + method + " " + message);
    }
}
