package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

/**
 * Stand-in for the pelrofen ID-card result (obfuscated setters as the SDK classes call them).
 * Front: c name, d sex, e nation, f birthday, g address, h id number. Back: i issuing authority
 * (line type 14), j validity (line type 7, "yyyyMMdd-yyyyMMdd" or "yyyyMMdd-长期").
 */
public class ResultData implements Serializable {
    private boolean front;
    private String regtime, avatarPath, name, sex, national, birthday, address, id, issueauthority, validity;
    String imagePath;
    private int rotateAngle;

    public void setRegtime(String regtime) { this.regtime = regtime; }

    public void a(boolean front) { this.front = front; }

    public void a(String avatarPath) { this.avatarPath = avatarPath; }

    public void b(int rotateAngle) { this.rotateAngle = rotateAngle; }

    public void b(String imagePath) { this.imagePath = imagePath; }

    public void c(String name) { this.name = name; }

    public void d(String sex) { this.sex = sex; }

    public void e(String national) { this.national = national; }

    public void f(String birthday) { this.birthday = birthday; }

    public void g(String address) { this.address = address; }

    public void h(String id) { this.id = id; }

    public void i(String issueauthority) { this.issueauthority = issueauthority; }

    public void j(String validity) { this.validity = validity; }

    public boolean isFront() { return front; }

    public String getName() { return name; }

    public String getSex() { return sex; }

    public String getNational() { return national; }

    public String getBirthday() { return birthday; }

    public String getAddress() { return address; }

    public String getId() { return id; }

    public String getIssueauthority() { return issueauthority; }

    public String getValidity() { return validity; }
}
