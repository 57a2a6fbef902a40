/*
 * Holds one product entry (ids, name, picture, prices, limits, status, payment types, notices and
 * purchase flags) for reading from JSON through the shared DataGson instance; there is a fromJson
 * helper but no toJson. Every accessor just reads or replaces one field. Prices, the limit and the
 * status are strings, while cnt and saleCnt are ints.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class ProdsModel extends EntityData{
    /**
     * cnt and saleCnt are primitive ints, so a missing count reads as 0, and values above
     * 2147483647 cannot be held.
     */
    private int cnt;
    private String gno;
    private String gnm;
    private String nm;
    private String prodId;
    private String tp;
    private String prodPic;
    /**
     * price and oPrice are text, so comparing them needs parsing first: compared as strings, "9.9"
     * sorts after "10", the reverse of their numeric order.
     */
    private String price;
    private String oPrice;
    /**
     * The limit is kept as text; nothing here parses it or checks it against cnt.
     */
    private String maxLimit;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private List<String> maquees; //公告滚动链表

    private String prodTips1; //商品使用说明
    private String prodTips2; //额外信息说明
    /**
     * A new instance starts unselected (false), and within this class only setChoose changes it.
     */
    private boolean isChoose;
    /**
     * The status is compared as text, so the null held by a new instance matches neither "0" nor
     * "1".
     */
    private String st;//商品状态 0 关闭  1 开放
    /**
     * Held by reference; the getter returns this same list, so changes made through it alter this
     * model.
     */
    private List<String> types;//支付方式
    private String redeemRule;
    private int saleCnt;

    public int getSaleCnt() {
        return saleCnt;
    }

    public void setSaleCnt(int saleCnt) {
        this.saleCnt = saleCnt;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public String getRedeemRule() {
        return redeemRule;
    }

    public void setRedeemRule(String redeemRule) {
        this.redeemRule = redeemRule;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getProdPic() {
        return prodPic;
    }

    public void setProdPic(String prodPic) {
        this.prodPic = prodPic;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public List<String> getMaquees() {
        return maquees;
    }

    public void setMaquees(List<String> maquees) {
        this.maquees = maquees;
    }

    public String getGnm() {
        return gnm;
    }

    public void setGnm(String gnm) {
        this.gnm = gnm;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getoPrice() {
        return oPrice;
    }

    public void setoPrice(String oPrice) {
        this.oPrice = oPrice;
    }

    public String getProdTips1() {
        return prodTips1;
    }

    public void setProdTips1(String prodTips1) {
        this.prodTips1 = prodTips1;
    }

    public String getProdTips2() {
        return prodTips2;
    }

    public void setProdTips2(String prodTips2) {
        this.prodTips2 = prodTips2;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }

    /**
     * A purchase flag kept as a string rather than a boolean; it and cantBuyTips are separate
     * fields, and nothing here keeps them consistent.
     */
    private String canBuy;

    public String getCantBuyTips() {
        return cantBuyTips;
    }

    public void setCantBuyTips(String cantBuyTips) {
        this.cantBuyTips = cantBuyTips;
    }

    private String cantBuyTips;


    /**
     * Reads a product from JSON through the shared DataGson instance; mapping and error handling
     * are those of that instance.
     */
    public static ProdsModel fromJson(final String json) {
        return DataGson.getInstance().fromJson(json, ProdsModel.class);
    }
}
