package kr.go.prinolix.happymom.VO;

/**
 * 출석 대상 프로그램 한 건: the program name shown in the row and its idx (sent as pIdx).
 */
public class AttendanceVO {
    private String subject;
    private int idx;

    public AttendanceVO(String subject, int idx) {
        this.subject = subject;
        this.idx = idx;
    }

    public String getSubject() {
        return subject;
    }

    public int getIdx() {
        return idx;
    }
}
