/*
 * Describes one medicine line on a prescription: goods identity, packing details, usage
 * instructions, quantity, price and a list of dealers, each bound to a snake_case JSON key through
 * @JsonField. It holds no logic; every getter returns the stored field and every setter replaces
 * it. Being Serializable, an instance can be written with Java serialization only when the dealer
 * list, if non-null, and its elements are serializable too.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class PreAddMedicineItem implements Serializable {
    @JsonField("id")
    private String id;
    /**
     * Uses the same "rp_id" key as rpId in AddPrescriptionDetailsRebackInfo.
     */
    @JsonField("rp_id")
    private String rpId;
    @JsonField("goods_id")
    private String goodsId;
    @JsonField("goods_name")
    private String goodsName;
    @JsonField("goods_type")
    private String goodsType;
    @JsonField("packing_spec")
    private String packingSpec;
    @JsonField("spec_unit")
    private String specUnit;
    @JsonField("packing_unit")
    private String packingUnit;
    /**
     * A primitive int, so it reads 0 rather than null when no value is ever set; the same holds
     * for useDose, useCycle, goodsNum and goodsPrice.
     */
    @JsonField("packing_num")
    private int packingNum;
    @JsonField("goods_company")
    private String goodsCompany;
    @JsonField("goods_explain")
    private String goodsExplain;
    @JsonField("use_method")
    private String useMethod;
    /**
     * Stored as float so fractional doses such as 0.5 fit; the unit is kept separately in useUnit.
     */
    @JsonField("use_dose")
    private float useDose;
    @JsonField("use_unit")
    private String useUnit;
    @JsonField("use_frequency")
    private String useFrequency;

    @JsonField("use_cycle")
    private int useCycle;

    @JsonField("use_desc")
    private String useDesc;
    /**
     * goodsNum and goodsPrice are stored independently; nothing in this class multiplies them into
     * a total.
     */
    @JsonField("goods_num")
    private int goodsNum;
    @JsonField("goods_price")
    private double goodsPrice;
    /**
     * Kept as the raw String from JSON; nothing here parses it into a date.
     */
    @JsonField("insert_dt")
    private String insertDt;

    /**
     * The element type is the nested DealerListBean from PreMedicineItem, so this class shares
     * that dealer shape rather than defining its own.
     */
    @JsonField("dealer_list")
    private List<PreMedicineItem.DealerListBean> dealerList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getPackingSpec() {
        return packingSpec;
    }

    public void setPackingSpec(String packingSpec) {
        this.packingSpec = packingSpec;
    }

    public String getSpecUnit() {
        return specUnit;
    }

    public void setSpecUnit(String specUnit) {
        this.specUnit = specUnit;
    }

    public String getPackingUnit() {
        return packingUnit;
    }

    public void setPackingUnit(String packingUnit) {
        this.packingUnit = packingUnit;
    }

    public int getPackingNum() {
        return packingNum;
    }

    public void setPackingNum(int packingNum) {
        this.packingNum = packingNum;
    }

    public String getGoodsCompany() {
        return goodsCompany;
    }

    public void setGoodsCompany(String goodsCompany) {
        this.goodsCompany = goodsCompany;
    }

    public String getGoodsExplain() {
        return goodsExplain;
    }

    public void setGoodsExplain(String goodsExplain) {
        this.goodsExplain = goodsExplain;
    }

    public String getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    public float getUseDose() {
        return useDose;
    }

    public void setUseDose(float useDose) {
        this.useDose = useDose;
    }

    public String getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(String useUnit) {
        this.useUnit = useUnit;
    }

    public String getUseFrequency() {
        return useFrequency;
    }

    public void setUseFrequency(String useFrequency) {
        this.useFrequency = useFrequency;
    }

    public int getUseCycle() {
        return useCycle;
    }

    public void setUseCycle(int useCycle) {
        this.useCycle = useCycle;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<PreMedicineItem.DealerListBean> getDealerList() {
        return dealerList;
    }

    /**
     * Keeps the caller's list reference as given, so null stays null and later changes by the
     * caller show here.
     */
    public void setDealerList(List<PreMedicineItem.DealerListBean> dealerList) {
        this.dealerList = dealerList;
    }
}
