/*
 * Process-wide holder for title-bar settings. A lazily created single instance stores subtitle
 * size and color, background color and height, and a title map, while the static TITLE string is
 * shared directly. Setters only store values, so getters return 0 or null until a setter runs.
 */
package com.dorrobex.rongyunui;

import java.util.Map;

public class TitleConfig {
    private Map<String,String> titlesMap;
    public static String TITLE = "";
    private static TitleConfig mInstance;
    private int subTitleSize;
    private String subTitleColor;
    private String bgColor;
    private int bgHeight;

    private TitleConfig(){}
    /**
     * Creation is unsynchronised, so two threads racing on the first call could each build an
     * instance.
     */
    public static TitleConfig getInstance(){
        if (mInstance == null){
            mInstance = new TitleConfig();
        }
        return mInstance;
    }

    public  void setSubTitleSize(int subTitleSize){
        this.subTitleSize = subTitleSize;
    }
    public int getSubTitleSize(){
        return subTitleSize;
    }
    public void setSubTitleColor(String subTitleColor){
        this.subTitleColor = subTitleColor;
    }
    public String getSubTitleColor(){
        return subTitleColor;
    }
    public void setBgColor(String bgColor){
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor;
    }
    public void setBgHeight(int bgHeight){
        this.bgHeight = bgHeight;
    }
    public int getBgHeight(){
        return bgHeight;
    }
    public void setTitleMap(Map<String,String> map){
        titlesMap = map;
    }

    public Map<String, String> getTitlesMap() {
        return titlesMap;
    }
}
