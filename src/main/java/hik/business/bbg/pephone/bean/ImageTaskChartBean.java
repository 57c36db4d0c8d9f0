/*
 * Wrapper whose only field is chartDto. The getter returns null when a response carried no chart
 * object.
 */
package hik.business.bbg.pephone.bean;

/**
 *
 *  @className ImageTaskChartBean
 *  @describe  图片巡查统计的外层，通过这个，解析返回数据
 *
 **/
public class ImageTaskChartBean {

    private ImageTaskStatisticsChartBean chartDto;

    public ImageTaskStatisticsChartBean getChartDto() {
        return chartDto;
    }

    public void setChartDto(ImageTaskStatisticsChartBean chartDto) {
        this.chartDto = chartDto;
    }
}
