package com.dalsabex.huicommon.color;

/**
 * Theme colours as "#RRGGBB" texts: the brand colour, its pressed shade, the disabled colour and the
 * neutral scale from dark (2) to light (9) and white (f).
 */
public class ColorObject {

    public String getBrand() {
        return "#2080F7";
    }

    public String getBrandPre() {
        return "#1A66C6";
    }

    public String getDisable() {
        return "#C8C8C8";
    }

    public String getNeutral2() {
        return "#333333";
    }

    public String getNeutral3() {
        return "#4D4D4D";
    }

    public String getNeutral4() {
        return "#666666";
    }

    public String getNeutral5() {
        return "#808080";
    }

    public String getNeutral6() {
        return "#999999";
    }

    public String getNeutral7() {
        return "#B3B3B3";
    }

    public String getNeutral9() {
        return "#E6E6E6";
    }

    public String getNeutralf() {
        return "#FFFFFF";
    }
}
