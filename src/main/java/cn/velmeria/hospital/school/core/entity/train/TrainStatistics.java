/*
 * Bundles one training period's TrainDetails with two groups of counts, StatBean and CmtBean, each
 * filled from a JSON key through @JsonField. The wrapper and its nested classes are neither
 * Serializable nor Parcelable. Only the info part, being a Parcelable TrainDetails, can be passed
 * through a Parcel on its own. toString nests the toString output of the three parts.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainStatistics {
    @JsonField("info")
    private TrainDetails info;
    @JsonField("stat")
    private StatBean stat;
    @JsonField("cmt")
    private CmtBean cmt;

    public TrainDetails getInfo() {
        return info;
    }

    public void setInfo(TrainDetails info) {
        this.info = info;
    }

    public StatBean getStat() {
        return stat;
    }

    public void setStat(StatBean stat) {
        this.stat = stat;
    }

    public CmtBean getCmt() {
        return cmt;
    }

    public void setCmt(CmtBean cmt) {
        this.cmt = cmt;
    }

    /**
     * Each part is printed through its own toString, so a null part shows as "null" rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "TrainStatistics{" +
                "info=" + info +
                ", stat=" + stat +
                ", cmt=" + cmt +
                '}';
    }

    /**
     * Holds three counts from the total, pting and finish keys. They are stored exactly as
     * received, and nothing checks that pting plus finish stays within total.
     */
    public static class StatBean {
        @JsonField("total")
        private int total;
        @JsonField("pting")
        private int pting;
        @JsonField("finish")
        private int finish;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPting() {
            return pting;
        }

        public void setPting(int pting) {
            this.pting = pting;
        }

        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        @Override
        public String toString() {
            return "StatBean{" +
                    "total=" + total +
                    ", pting=" + pting +
                    ", finish=" + finish +
                    '}';
        }
    }

    /**
     * Holds three comment counts from the total_cmt, wait_cmt and finish_cmt keys. Like StatBean,
     * it stores them as given without checking that wait and finish add up to total.
     */
    public static class CmtBean {
        @JsonField("total_cmt")
        private int totalCmt;
        @JsonField("wait_cmt")
        private int waitCmt;
        @JsonField("finish_cmt")
        private int finishCmt;

        public int getTotalCmt() {
            return totalCmt;
        }

        public void setTotalCmt(int totalCmt) {
            this.totalCmt = totalCmt;
        }

        public int getWaitCmt() {
            return waitCmt;
        }

        public void setWaitCmt(int waitCmt) {
            this.waitCmt = waitCmt;
        }

        public int getFinishCmt() {
            return finishCmt;
        }

        public void setFinishCmt(int finishCmt) {
            this.finishCmt = finishCmt;
        }

        @Override
        public String toString() {
            return "CmtBean{" +
                    "totalCmt=" + totalCmt +
                    ", waitCmt=" + waitCmt +
                    ", finishCmt=" + finishCmt +
                    '}';
        }
    }
}
