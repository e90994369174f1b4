/*
 * Joins two kinds of data about one drug. Catalogue fields such as name, spec, maker, price, stock
 * and dealers come from JSON and have no setters. Prescribing fields such as quantity, dose, unit,
 * frequency, cycle and method have setters, so a form can fill them before the item is returned.
 * packingUnit and packingNum can also be replaced. Serialization covers every field, including the
 * String lists and the dealer list.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 可开的一种药：药品信息（名称、类型、规格、厂家、说明、价格、库存、可选单位）、可配送的经销商，
 * 以及开方时填的数量和用法用量。选中后放进 Intent 回传，所以是 Serializable。
 */
public class PreMedicineItem implements Serializable {
    @JsonField("goods_id")
    private String goodsId;
    @JsonField("goods_name")
    private String goodsName;
    @JsonField("goods_type")
    private String goodsType;
    /**
     * Spec, spec unit, packing unit and packing count describe one pack. The last two can be
     * overwritten when a different unit is picked.
     */
    @JsonField("packing_spec")
    private String packingSpec;
    @JsonField("spec_unit")
    private String specUnit;
    @JsonField("packing_unit")
    private String packingUnit;
    @JsonField("packing_num")
    private int packingNum;
    @JsonField("goods_company")
    private String goodsCompany;
    @JsonField("goods_explain")
    private String goodsExplain;
    @JsonField("thumbnail_url")
    private String thumbnailUrl;
    /**
     * Price is a double, so adding prices can show binary rounding; 0.1 + 0.2 gives
     * 0.30000000000000004, so round or format before display.
     */
    @JsonField("price")
    private double price;
    /**
     * Stock count as an int; nothing here stops goodsNum from exceeding it.
     */
    @JsonField("stocks")
    private int stocks;
    /**
     * The allowed quantity and frequency options arrive as text lists and are null when their keys
     * are not set.
     */
    @JsonField("num_sel_list")
    private List<String> numSelList;
    @JsonField("times_sel_list")
    private List<String> timesSelList;
    @JsonField("use_method")
    private String useMethod;
    /**
     * Dose per use as a float, so fractional doses such as 0.5 are kept; unit and frequency are
     * separate text fields.
     */
    @JsonField("use_dose")
    private float useDose;
    @JsonField("use_unit")
    private String useUnit;
    @JsonField("use_frequency")
    private String useFrequency;
    /**
     * Course length as a whole number; it is 0 until set.
     */
    @JsonField("use_cycle")
    private int useCycle;
    /**
     * The usage note has no setter, so only the JSON reader fills it.
     */
    @JsonField("use_desc")
    private String useDesc;
    /**
     * Quantity to dispense; it is 0 until the form sets it.
     */
    @JsonField("goods_num")
    private int goodsNum;
    /**
     * Dealers able to supply this drug; null when dealer_list is not set.
     */
    @JsonField("dealer_list")
    private List<DealerListBean> dealerList;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getPackingSpec() {
        return packingSpec;
    }

    public String getSpecUnit() {
        return specUnit;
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

    public String getGoodsExplain() {
        return goodsExplain;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getStocks() {
        return stocks;
    }

    public List<String> getNumSelList() {
        return numSelList;
    }

    public List<String> getTimesSelList() {
        return timesSelList;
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

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public List<DealerListBean> getDealerList() {
        return dealerList;
    }

    /**
     * 能供应这种药的一个经销商。
     */
    public static class DealerListBean implements Serializable {
        /**
         * Static and Serializable, so each dealer entry serializes with the item without needing
         * an outer instance.
         */
        @JsonField("dealer_id")
        private int dealerId;

        public int getDealerId() {
            return dealerId;
        }
    }
}
