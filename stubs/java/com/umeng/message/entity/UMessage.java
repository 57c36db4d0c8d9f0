// Stand-in for the closed Umeng push SDK: a received message; custom holds the custom message text.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String title;
    public String text;
}
