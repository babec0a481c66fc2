/*
 * Holds a first-level major, whose Value has no dot, with the second-level majors that MajorParse
 * appends while reading the entries that follow it.
 */
package com.soldano.medicineplus.xmlparse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业(一级)
 *
 */
public class MajorOne implements Serializable{

    public String Num = "";//1级值
    public String Text = "";//1级专业
    public String Value = "";//1级主值

    public List<MajorTwo> majorTwoList=new ArrayList<MajorTwo>();//2级专业列表

    @Override
    public String toString() {
        return "MajorOne [Num=" + Num + ", Text=" + Text + ", Value=" + Value
                + ", majorTwoList=" + majorTwoList + "]";
    }



}
