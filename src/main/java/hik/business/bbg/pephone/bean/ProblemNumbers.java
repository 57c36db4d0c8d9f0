package hik.business.bbg.pephone.bean;

/**
 * Problem counts per status: reforming, checking and completed.
 */
public class ProblemNumbers {
    private int processNum;
    private int auditNum;
    private int completeNum;

    public int getProcessNum() {
        return processNum;
    }

    public int getAuditNum() {
        return auditNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }
}
