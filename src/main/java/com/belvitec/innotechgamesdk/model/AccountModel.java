/*
 * A saved login account stored in the local database through Sugar ORM; save writes it, and the
 * login window counts rows by app name and usertype. The full constructor starts displayname as
 * the username, and appName and createtime are set after construction, before save. usertype is
 * the provider number, and visitor is 1 for guest logins and 0 for provider logins.
 */
package com.belvitec.innotechgamesdk.model;

import com.orm.SugarRecord;

public class AccountModel extends SugarRecord {
    private String username;
    private String userpass;
    private String displayname;
    private int usertype;
    private int visitor;
    private String loginresult;
    private String appName;
    private long createtime;

    /**
     * Sugar ORM needs a no-argument constructor to build rows when loading them.
     */
    public AccountModel() {
    }

    public AccountModel(String username, String userpass, int usertype, int visitor, String loginresult) {
        this.username = username;
        this.userpass = userpass;
        this.displayname = username;
        this.usertype = usertype;
        this.visitor = visitor;
        this.loginresult = loginresult;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpass() {
        return userpass;
    }

    public String getDisplayname() {
        return displayname;
    }

    public int getUsertype() {
        return usertype;
    }

    public int getVisitor() {
        return visitor;
    }

    public String getLoginresult() {
        return loginresult;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
