/*
 * Collects every server endpoint as a static string. Each one is mainURL plus a relative path, so
 * all requests go to a single host, which can be switched through the "happymom.url" system
 * property. All values are computed once, when the class is first loaded.
 */
package kr.go.prinolix.happymom.data;

/**
 * 앱 안에서 사용될 URL이나 파라미터 값들을 저장하는 클래스
 */


public class AppURL {

    /**
     * Mom API
     */

    public static final String mainURL = System.getProperty("happymom.url", "https://www.prinolix.go.kr/");

    /**
     * 로그인
     */

    public static final String mom_LogIn = mainURL + "happymom/openapi/login/happylogin.do";

    public static final String mom_MyMom = mainURL + "happymom/login/mypage.do";

    public static final String mom_MyLogout = mainURL + "happymom/login/happylogout.do";

    /**
     * 공지사항
     */

    public static final String mom_notice_search = mainURL + "happymom/openapi/notice/boardList.do";

    /**
     * Ends in "?idx=", so a caller appends the item's index directly. The other detail constants
     * for donations and QnA follow the same pattern.
     */
    public static final String mom_notice_search_content = mainURL + "happymom/openapi/notice/boardDetail.do?idx=";

    /**
     * 기부문화
     */

    public static final String mom_Donation = mainURL + "happymom/openapi/donate/boardList.do";

    public static final String mom_Donation_content = mainURL + "happymom/openapi/donate/boardDetail.do?idx=";

    public static final String mom_Donation_insert = mainURL + "happymom/openapi/donate/boardInsert.do";

    /**
     * QNA
     */

    public static final String mom_notice_qna = mainURL + "happymom/openapi/qna/boardList.do";

    public static final String mom_notice_qna_content = mainURL + "happymom/openapi/qna/boardDetail.do?idx=";

    /**
     * 센터, 콘텐츠, 예약, 설문
     */
    public static final String momCenterNavigation = mainURL + "happymom/openapi/content/centerAll.do";

    public static final String momCenterEducation = mainURL + "happymom/openapi/content/centerEduList.do";

    public static final String momMainContent = mainURL + "happymom/openapi/contents.do";

    public static final String momReservation = mainURL + "happymom/openapi/reservation/reservationList.do";

    public static final String momVoteList = mainURL + "happymom/openapi/board/voteList.do";

    public static final String momVoteDetail = mainURL + "happymom/openapi/board/voteDetail.do";


    /**
     * 센터프로그램
     */
    public static final String MOM_PROGRAMLIST_CURRENT = mainURL + "happymom/program/programList.do";

    /**
     * 센터프로그램
     */
    public static final String MOM_PROGRAMLIST_AL = mainURL + "happymom/program/programListAl.do";

    /**
     * 출석체크
     */
    public static final String MOM_ATTENDANCE = mainURL + "happymom/openapi/attendance/insertAttendance.do";

    public static final String insertAttendance = mainURL + "happymom//openapi/attendance/insertAttendance.do";
}
