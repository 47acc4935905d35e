/*
 * Getter-only holder for an anchor's star level, grouped into three nested beans: the star reached
 * last month, this month's figures so far, and the list of what each star requires. Every figure
 * is kept as a string, so a caller must parse this month's days, points and VIP count before
 * comparing them with a config entry.
 */
package com.calrovel.live.model;

import java.util.List;

/** The anchor's star level: last month's star, this month's figures and what each star asks. */
public class AnchorStarLevelModel {
    private LastMonthDataBean lastMonthData;
    private ThisMonthDataBean thisMonthData;
    private List<AnchorStarConfigBean> anchorStarConfig;

    public LastMonthDataBean getLastMonthData() {
        return lastMonthData;
    }

    public ThisMonthDataBean getThisMonthData() {
        return thisMonthData;
    }

    public List<AnchorStarConfigBean> getAnchorStarConfig() {
        return anchorStarConfig;
    }

    /**
     * Holds only the star reached last month, as text.
     */
    public static class LastMonthDataBean {
        private String star;

        public String getStar() {
            return star;
        }
    }

    /**
     * This month's valid days, total points and VIP count so far, each as text.
     */
    public static class ThisMonthDataBean {
        private String effective_days;
        private String all_points;
        private String vip_num;

        public String getEffective_days() {
            return effective_days;
        }

        public String getAll_points() {
            return all_points;
        }

        public String getVip_num() {
            return vip_num;
        }
    }

    /** One star and the valid days, income and VIP count it takes. */
    public static class AnchorStarConfigBean {
        private String starName;
        /**
         * Required valid days for this star, to set against effective_days of this month.
         */
        private String days;
        private String all_points;
        private String vip_num;

        public String getStarName() {
            return starName;
        }

        public String getDays() {
            return days;
        }

        public String getAll_points() {
            return all_points;
        }

        public String getVip_num() {
            return vip_num;
        }
    }
}
