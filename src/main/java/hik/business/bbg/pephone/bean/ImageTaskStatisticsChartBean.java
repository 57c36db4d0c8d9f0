package hik.business.bbg.pephone.bean;

/**
 * Chart data of the image task distribution card; times are the x-axis labels. The bean is handed
 * to the chart page as JSON.
 */
public class ImageTaskStatisticsChartBean {
    private String[] times;

    public String[] getTimes() {
        return times;
    }
}
