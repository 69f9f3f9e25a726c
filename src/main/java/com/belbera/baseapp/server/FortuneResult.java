/*
 * Holds one server reply as plain data: status and msg, an info part, and a data part whose month
 * list feeds MonthAdapter, one row per entry with title, msg and etc. Getters and setters store
 * and return values with no checks. info, data and the month list start as empty objects, so they
 * are null only after a setter is given null. info, month and data are non-static inner classes,
 * so each instance is tied to an enclosing FortuneResult, and the field initialisers below create
 * info and data with this object as that owner.
 */
package com.belbera.baseapp.server;

import java.io.Serializable;
import java.util.ArrayList;

public class FortuneResult implements Serializable {
    // members
    private String status;
    /**
     * Separate from data's own msg; the two are set independently.
     */
    private String msg;

    private FortuneResult.info info = new FortuneResult.info();
    private FortuneResult.data data = new FortuneResult.data();


    // constructor
    public FortuneResult(){}


    public FortuneResult.data getData() { return data; }

    public FortuneResult.info getInfo() { return info; }

    public String getMsg() { return msg; }

    public String getStatus() { return status; }

    public void setData(FortuneResult.data data) { this.data = data; }

    public void setInfo(FortuneResult.info info) { this.info = info; }

    public void setMsg(String msg) { this.msg = msg; }

    public void setStatus(String status) { this.status = status; }


    public class info implements Serializable
    {
        // members
        private String nm;
        private String um;
        private String yang;

        public info(){}

        public String getNm() { return nm; }

        public String getUm() { return um; }

        public String getYang() { return yang; }

        public void setNm(String nm) { this.nm = nm; }

        public void setUm(String um) { this.um = um; }

        public void setYang(String yang) { this.yang = yang; }
    }

    /**
     * MonthAdapter shows title and msg per row, and etc picks the message colour: "blue", "red",
     * or anything else for the default. etc must be set before binding.
     */
    public class month implements Serializable
    {
        // members
        private String title;
        private String msg;
        private String etc;

        public month(){}

        public String getEtc() { return etc; }

        public String getMsg() { return msg; }

        public String getTitle() { return title; }

        public void setEtc(String etc) { this.etc = etc; }

        public void setMsg(String msg) { this.msg = msg; }

        public void setTitle(String title) { this.title = title; }
    }

    public class data implements Serializable
    {
        // members
        private String msg;
        private String point;
        private String total;
        private String mal;
        private String cho;
        private String jong;
        private String hanja;
        private String hanjaage;
        private String hanjamsg;
        private String pimg;
        private String tab1;
        private String tab2;
        private String tab3;
        private String tab4;

        /**
         * Starts empty. getMonth returns this list itself and setMonth stores the given list by
         * reference, with no copying either way.
         */
        private ArrayList<FortuneResult.month> month = new ArrayList<>();

        public data(){}

        public String getCho() { return cho; }

        public String getHanja() { return hanja; }

        public String getHanjaage() { return hanjaage; }

        public String getHanjamsg() { return hanjamsg; }

        public String getJong() { return jong; }

        public String getMal() { return mal; }

        public ArrayList<FortuneResult.month> getMonth() { return month; }

        public String getMsg() { return msg; }

        public String getPimg() { return pimg; }

        public String getPoint() { return point; }

        public String getTab1() { return tab1; }

        public String getTab2() { return tab2; }

        public String getTab3() { return tab3; }

        public String getTab4() { return tab4; }

        public String getTotal() { return total; }

        public void setCho(String cho) { this.cho = cho; }

        public void setHanja(String hanja) { this.hanja = hanja; }

        public void setHanjaage(String hanjaage) { this.hanjaage = hanjaage; }

        public void setHanjamsg(String hanjamsg) { this.hanjamsg = hanjamsg; }

        public void setJong(String jong) { this.jong = jong; }

        public void setMal(String mal) { this.mal = mal; }

        public void setMonth(ArrayList<FortuneResult.month> month) { this.month = month; }

        public void setMsg(String msg) { this.msg = msg; }

        public void setPimg(String pimg) { this.pimg = pimg; }

        public void setPoint(String point) { this.point = point; }

        public void setTab1(String tab1) { this.tab1 = tab1; }

        public void setTab2(String tab2) { this.tab2 = tab2; }

        public void setTab3(String tab3) { this.tab3 = tab3; }

        public void setTab4(String tab4) { this.tab4 = tab4; }

        public void setTotal(String total) { this.total = total; }
    }

}
