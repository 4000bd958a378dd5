/*
 * Payment fields, filled by name from the game's map; each of the five is required.
 */
package com.solvarex.sdk;

public class PayParms {
    public String nServerID;
    public String nPrice;
    public String nProductID;
    public String strRoleName;
    public String strOrderID;
}
