package hik.business.bbg.vmphone.entry;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

/**
 * the query source of enum records
 */
public interface EnumRecordSource {

  /**
   * Queries the enum records
   *
   * @param enumParams the enum query parameters
   * @return the enum records
   */
  Single<List<CommonEnumRecord>> queryEnumRecords(Map<String, String> enumParams);
}
