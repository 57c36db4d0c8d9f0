/*
 * Generic page that holds its items in appUnuPersonVOs whatever T is, plus totalSize.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PageBean<T> {
    public ArrayList<T> appUnuPersonVOs;
    public int totalSize;
}
