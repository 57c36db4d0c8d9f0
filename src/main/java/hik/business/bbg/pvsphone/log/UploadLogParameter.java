package hik.business.bbg.pvsphone.log;

import hik.business.bbg.publicbiz.model.LogEntry;
import hik.business.bbg.publicbiz.model.LogParameter;

/**
 * Body of the log service's addOperationLogs: the platform's operation log parameter, with its
 * entries named LogInfo here.
 */
public class UploadLogParameter extends LogParameter {

    public static class LogInfo extends LogEntry {
    }
}
