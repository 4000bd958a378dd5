/*
 * Role report fields. Sex and the two party fields may be absent; the others are required.
 */
package com.solvarex.sdk;

public class RoleExtraInfo {
    public String strOper;
    public String strSex;
    public String nPartyID;
    public String strPartyName;
    public String nServerID;
    public String strServerName;
    public String nRoleID;
    public String strRoleName;
    public String nRoleLevel;
}
