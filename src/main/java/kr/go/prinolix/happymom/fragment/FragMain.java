/*
 * Builds the app's main screen from the inflated frag_main layout: four top buttons that swap in
 * other fragments, a swipeable banner fed by the application-wide main-page data, three
 * configurable quick-menu buttons, and a scrolling one-line notice. onCreateView runs setTopMenu,
 * setViewPager, setQuickMenu and setOneLine in that order, and each of them finds its widgets
 * through the shared view field, so that field must be set first. The quick-menu buttons store
 * keys in SharedPreferences; the same keys index QuickMenuData's map and name drawables. A click
 * on a quick button goes through checkQuickButton, which turns the key into a fragment and a
 * "page" argument and hands them to ActMain.checkFragment.
 */
package kr.go.prinolix.happymom.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActDaumMap;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.HappyMomApplication;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.CommonUtils;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.MainPageGsonVO;
import kr.go.prinolix.happymom.VO.QuickMenuVO;
import kr.go.prinolix.happymom.View.CircleAnimIndicator;
import kr.go.prinolix.happymom.adapter.ImageViewPagerAdapter;
import kr.go.prinolix.happymom.data.QuickMenuData;
import kr.go.prinolix.happymom.dialog.DlgBasicAlert;

/**
 * 메인 프래그먼트 뷰 클래스
 */
public class FragMain extends Fragment implements DlgBasicAlert.OnCompleteListener {

    private ViewPager viewPager;
    ImageViewPagerAdapter viewPagerAdapter;
    /**
     * Parallel arrays indexed by banner position; setViewPager fills them and passes them to the
     * adapter, so index i in each one describes the same banner.
     */
    String[] images, urls, title;
    /**
     * Direction flags for viewPagerControl: true moves to the next page and false to the previous
     * one.
     */
    final boolean VIEWPAGER_RIGHT = true,
            VIEWPAGER_LEFT = false;
    /**
     * Root view inflated in onCreateView; every setup helper looks up its children from it.
     */
    View view;
    CircleAnimIndicator circleAnimIndicator;

    /**
     * setQuickMenu binds btn_quick1 to btn_quick3, and their images and labels, to the first three
     * quick-menu slots.
     */
    LinearLayout btn_quick1, btn_quick2,btn_quick3, btn_quick4,btn_quick5, btn_quick6;
    ImageView img_quick1, img_quick2,img_quick3, img_quick4,img_quick5, img_quick6;

    TextView txt_quick1, txt_quick2,txt_quick3, txt_quick4,txt_quick5, txt_quick6;


    /**
     * Private "QuickMenuSetting" store holding QuickButton1..QuickButton3; each value is a key
     * into hashMap and also a drawable resource name.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Quick-menu definitions keyed by the same strings stored in pref; each entry supplies the
     * label (getSubTitle) and the switch key used by checkQuickButton (getImgid).
     */
    HashMap<String, QuickMenuVO> hashMap;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_main, container, false);
        // Options-menu callbacks are enabled, but onOptionsItemSelected only defers to the default
        // handling.
        setHasOptionsMenu(true);

        // 상단 메뉴 구현
        setTopMenu();

        // 엄마행복 가이드 배너 구현
        setViewPager(HappyMomApplication.getInstance().getMainGsonData());

        // Quick Menu 생성
        setQuickMenu();

        // 하단 한줄 공지
        setOneLine(HappyMomApplication.getInstance().getMainGsonData().getOneline());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this fragment, including after Back pops a fragment pushed by
        // the top menu, so the host's drawer menu is reset to the main-screen state; other host
        // activities are ignored.
        if(getActivity() instanceof ActMain) {
            LogHelper.log(this.getClass().getName(),"  프레그먼트 들어 오는거니???: ");
            ((ActMain) getActivity()).setMainDrawerMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 상단 메뉴 4개
     */
    private void setTopMenu(){
        Button menu1 = view.findViewById(R.id.top_Menu1);
        Button menu2 = view.findViewById(R.id.top_Menu2);
        Button menu3 = view.findViewById(R.id.top_Menu3);
        Button menu4 = view.findViewById(R.id.top_Menu4);

        // 출산강좌 화면
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof ActMain) {
                    // Replaces the R.id.fragment container and adds the transaction to the back
                    // stack so Back returns here; commitAllowingStateLoss avoids an exception when
                    // the click arrives after the activity saved its state, at the cost of the
                    // change possibly not being restored.
                    FragmentTransaction ftran = getActivity().getSupportFragmentManager().beginTransaction();
                    ftran.replace(R.id.fragment, new FragEducation());
                    ftran.addToBackStack(null);
                    ftran.commitAllowingStateLoss();
                }
            }
        });

        // 출산지원금 화면
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof ActMain) {
                    FragmentTransaction ftran = getActivity().getSupportFragmentManager().beginTransaction();
                    ftran.replace(R.id.fragment, new FragSupport());
                    ftran.addToBackStack(null);
                    ftran.commitAllowingStateLoss();
                }
            }
        });

        // 지역거점센터 위치 화면
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof ActMain) {
                    FragmentTransaction ftran = getActivity().getSupportFragmentManager().beginTransaction();
                    ftran.replace(R.id.fragment, new FragCenterNavigation());
                    ftran.addToBackStack(null);
                    ftran.commitAllowingStateLoss();
                }
            }
        });

        // 행복카페 수강하기 화면
        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof ActMain) {
                    FragmentTransaction ftran = getActivity().getSupportFragmentManager().beginTransaction();
                    ftran.replace(R.id.fragment, new FragCenterEducation());
                    ftran.addToBackStack(null);
                    ftran.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 메인 뷰 페이저, 스크롤되는 배너
     * @param param 메인 페이지 데이터
     */
    private void setViewPager(MainPageGsonVO param) {

        viewPager = view.findViewById(R.id.viewPager);
        ImageButton rightButton = view.findViewById(R.id.main_viewpager_rightbutton);
        ImageButton leftButton = view.findViewById(R.id.main_viewpager_leftbutton);
        circleAnimIndicator = view.findViewById(R.id.circleAnimIndicator);

        // All three arrays take the banner list's size, so a list with no banners yields empty
        // arrays and no dots.
        images = new String[param.getMainbanner().size()];
        urls = new String[param.getMainbanner().size()];
        title = new String[param.getMainbanner().size()];
        LogHelper.log("fragMain setViewPager : " + images.length);

        // Only the size of this list is used, as the number of indicator dots; its contents are
        // position strings.
        final ArrayList<String> dotList = new ArrayList<String>(); // DOT 갯수 어레이 리스트

        for(int i = 0; i < images.length; i++) {
            images[i] = param.getMainbanner().get(i).getFile();
            urls[i] = param.getMainbanner().get(i).getUrl();
            title[i] =param.getMainbanner().get(i).getTitle();
            dotList.add(i+"");
        }

        viewPagerAdapter = new ImageViewPagerAdapter(view.getContext(), images, urls, title);
        circleAnimIndicator.setItemMargin(18); // indicator 간 여백 지정
        circleAnimIndicator.setAnimDuration(300); // indicator 애니메이션 duration 지정

        // One dot per banner, drawn with indicator_non and switched to indicator_on for the
        // selected page.
        circleAnimIndicator.createDotPanel(dotList.size(), R.drawable.indicator_non, R.drawable.indicator_on); // indicator 배치


        // With fewer than two pages there is nowhere to navigate, so the arrows and the dot
        // indicator are hidden; for example, a single banner shows only the image.
        if (viewPagerAdapter.getCount()<2){
            rightButton.setVisibility(View.INVISIBLE);
            leftButton.setVisibility(View.INVISIBLE);
            circleAnimIndicator.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            circleAnimIndicator.setVisibility(View.VISIBLE);
        }

        viewPager.setAdapter(viewPagerAdapter);

        // 페이지 변경 이벤트 핸들러등록
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page, whether it changed by swipe or
                // through the arrow buttons.
                circleAnimIndicator.selectDot(position);

            }


            @Override
            public void onPageScrollStateChanged(int state) {
                LogHelper.log("onPageScrollStateChanged : " + state);

                // The adapter is refreshed only after a swipe settles, not mid-scroll.
                if(state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPagerAdapter.notifyDataSetChanged();
                }
            }
        });

        // viewpager right 콘트롤 버튼 이벤트 핸들러 등록
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPagerControl(VIEWPAGER_RIGHT);
            }
        });

        // viewpager left 콘트롤 버튼 이벤트 핸들러 등록
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPagerControl(VIEWPAGER_LEFT);
            }
        });
    }

    /**
     * 뷰 페이저 배너 조작 메소드
     * @param direction true면 오른쪽, false면 왼쪽으로 이동
     */
    private void viewPagerControl(boolean direction) {
        // Computes the target page and moves only if it stays inside the adapter's range, with no
        // wrap-around; for example, with 3 pages, pressing left on page 0 gives -1 and nothing
        // happens, and pressing right on page 2 gives 3 and nothing happens.
        int focusedNum = viewPager.getCurrentItem();
        int maxNum = viewPagerAdapter.getCount();

        if (direction == VIEWPAGER_RIGHT) {
            focusedNum++;
        } else {
            focusedNum--;
        }

        if ((focusedNum >=0) && (focusedNum<maxNum)){
            // The true argument makes the change animate as a smooth scroll instead of jumping to
            // the page.
            viewPager.setCurrentItem(focusedNum,true);
        }
    }

    @Override
    public void onInputedData(boolean checkBoolean) {

        // Callback from DlgBasicAlert; only a positive answer is forwarded to the banner adapter,
        // and a negative one is just logged.
        if(checkBoolean)
            viewPagerAdapter.viewpagerDialogResult();

        LogHelper.log("public void onInputedData(boolean checkBoolean) : " + checkBoolean);
    }




    //*****************************************************************************************************************
    // Quick Menu
    //*****************************************************************************************************************
    private void setQuickMenu() {
        LogHelper.log("111");
        // The store is private to the app and shared by every call; setQuickButtonData reads and
        // repairs it.
        pref = requireContext().getSharedPreferences("QuickMenuSetting", Context.MODE_PRIVATE);
        img_quick1 = view.findViewById(R.id.img_quick1);
        img_quick2 = view.findViewById(R.id.img_quick2);
        img_quick3 = view.findViewById(R.id.img_quick3);
        txt_quick1 = view.findViewById(R.id.txt_quick1);
        txt_quick2 = view.findViewById(R.id.txt_quick2);
        txt_quick3 = view.findViewById(R.id.txt_quick3);

        btn_quick1 = view.findViewById(R.id.btn_quick1);
        btn_quick2 = view.findViewById(R.id.btn_quick2);
        btn_quick3 = view.findViewById(R.id.btn_quick3);




        setQuickButtonData();
    }

    /**
     * Shared Preference Check (Quick Button Data)
     */
    public void checkPreference() {
        // An empty store, as on first launch, is filled with the three default keys.
        if(pref.getAll().size()<=0){
            initPreference();
        }
    }

    /**
     * Shared Preference Init (Quick Button Data)
     */
    public void initPreference() {
        // Always overwrites all three slots at once. apply writes to disk in the background, but
        // the in-memory values change at once, so the getString calls that follow already see the
        // defaults.
        editor = pref.edit();
        editor.putString("QuickButton1", "quick_notice");
        editor.putString("QuickButton2", "quick_educational_program");
        editor.putString("QuickButton3", "quick_pregnant_birth_support");
        editor.apply();
    }

    /**
     * Shared Preference Load (Quick Button Data)
     */
    public void setQuickButtonData() {
        // A fresh map is built on each call; the click listeners below keep using this instance.
        hashMap = new QuickMenuData().getData();

        String []tag = {"QuickButton1","QuickButton2","QuickButton3"};

        checkPreference();

        // If any slot holds an empty string, all three are reset; the loop can stop there because
        // the reset covers every slot.
        for (String s : tag) {
            if (CommonUtils.isEmpty(pref.getString(s, ""))) {
                initPreference();
                break;
            }
        }

        // Second check: each stored key must exist in hashMap and have a non-empty subtitle. A key
        // missing from the map makes requireNonNull throw, and the catch resets to defaults
        // without breaking, so the later slots are checked against the new defaults. For example,
        // if QuickButton2 holds an unknown key, j=1 resets all slots and j=2 then checks the
        // default "quick_pregnant_birth_support".
        for (int j =0; j<tag.length;j++){
            try{
                if (CommonUtils.isEmpty(Objects.requireNonNull(hashMap.get(pref.getString(tag[j], ""))).getSubTitle())) {
                    initPreference();
                    break;
                }
            } catch (NullPointerException e) {
                initPreference();
            }
        }


        // The stored key is looked up as a drawable name in the app package, so each quick-menu
        // key needs a drawable of the same name.
        img_quick1.setImageResource(getResources().getIdentifier(pref.getString("QuickButton1",""),"drawable",requireActivity().getPackageName()));
        img_quick2.setImageResource(getResources().getIdentifier(pref.getString("QuickButton2",""),"drawable",getActivity().getPackageName()));
        img_quick3.setImageResource(getResources().getIdentifier(pref.getString("QuickButton3",""),"drawable",getActivity().getPackageName()));
        txt_quick1.setText(Objects.requireNonNull(hashMap.get(pref.getString("QuickButton1",""))).getSubTitle());
        txt_quick2.setText(Objects.requireNonNull(hashMap.get(pref.getString("QuickButton2",""))).getSubTitle());
        txt_quick3.setText(Objects.requireNonNull(hashMap.get(pref.getString("QuickButton3",""))).getSubTitle());


        // The slot's key is read from pref again on every click and mapped through hashMap to its
        // imgid, which selects the destination in checkQuickButton.
        btn_quick1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkQuickButton(Objects.requireNonNull(hashMap.get(pref.getString("QuickButton1", ""))).getImgid());
            }
        });
        btn_quick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkQuickButton(Objects.requireNonNull(hashMap.get(pref.getString("QuickButton2", ""))).getImgid());
            }
        });
        btn_quick3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkQuickButton(Objects.requireNonNull(hashMap.get(pref.getString("QuickButton3", ""))).getImgid());
            }
        });
    }

    public void checkQuickButton(String imgf) {
        // mFrag stays null for the road-guide case, which starts an activity instead, and for
        // unknown keys; in both cases no fragment transaction happens.
        Fragment mFrag = null;
        Bundle bundle = new Bundle();

        switch (imgf) {
            case "quick_child_care_support2":
                mFrag = new FragSupport();
                // FragSupport receives the tab as an int string-resource id under "page".
                bundle.putInt("page", R.string.AppSubMenu_MomSupport_Parenting);
                break;
            case "quick_kindergarten": // 어린이집/유치원
                mFrag = new FragShareInfo();
                // FragShareInfo receives its tab index as a String under "page", e.g. "3" here,
                // "2" for child-care support and "0" or "1" for the before-birth and birth cases.
                bundle.putString("page", "3");
                break;
            case "quick_child_care_support":
                mFrag = new FragShareInfo();
                bundle.putString("page", "2");
                break;
            case "quick_pregnant_birth_support":
                mFrag = new FragSupport();
                bundle.putInt("page", R.string.AppSubMenu_MomSupport_PregnancyAndBirth);
                break;
            case "quick_medical_expenses_support":
                mFrag = new FragSupport();
                bundle.putInt("page", R.string.AppSubMenu_MomSupport_MedicalExpenses);
                break;
            case "quick_pregnancy": //출산하기 출산 전 활동
                mFrag = new FragShareInfo();
                bundle.putString("page", "0");
                break;
            case "quick_child_birth": //출산하기 출산 시 활동
                mFrag = new FragShareInfo();
                bundle.putString("page", "1");
                break;
            case "quick_room_preview2": //산후조리원 미리방문서비스
                // No "page" is set, so this fragment receives an empty argument bundle.
                mFrag = new FragEducationRoomPreView();
                break;

            case "quick_educational_program": //교육 프로그램
                mFrag = new FragEducation();
                // FragEducation, FragSupport and FragNotice read "page" as an int string resource id;
                // only the FragShareInfo cases store the tab index as a String.
                bundle.putInt("page",R.string.AppSubMenu_MomEducation_EducationProgram);
                break;

            case "quick_mymom_info":// My Mom 정보
                mFrag = new FragWebView();
                // FragWebView receives the address to load under "url" instead of a page value.
                bundle.putString("url", AppURL.mom_MyMom);
                break;
            case "quick_road_guide": // 가는길 안내
                try {
                    // The cast and the GPS lookups sit inside the try, so a NullPointerException
                    // there is only logged and the map screen is not started.
                    ActMain actMain = (ActMain)getActivity();
                    Intent intent = new Intent(actMain, ActDaumMap.class);
                    // Each extra is added only when the latitude is above 0; when it is not,
                    // ActDaumMap starts with neither "lat" nor "long".
                    if ((actMain.getGPSLocation().getLatitude()> 0)) {
                        intent.putExtra("lat", actMain.getGPSLocation().getLatitude());
                    }
                    if ((actMain.getGPSLocation().getLatitude()> 0)) {
                        intent.putExtra("long", actMain.getGPSLocation().getLongtitude());
                    }
                    startActivity(intent);
                } catch (NullPointerException e) {
                    LogHelper.log("DaumMapNullPoint");
                }
                break;
            case "quick_servay": // 설문조사
                mFrag = new FragNotice();
                bundle.putInt("page", R.string.AppSubMenu_HappyMomNotification_HappyMomStory);
                break;
            case "quick_question_answer": // 소식 -> 질문답변
                mFrag = new FragNotice();
                bundle.putInt("page", R.string.AppSubMenu_HappyMomNotification_QustionBoard);
                break;
            case "quick_happymom_place":
                // Same fragment as the educational-program case, but with no "page" argument.
                mFrag = new FragEducation();
                break;
            case "quick_notice": // 소식 -> 공지사항
                mFrag = new FragNotice();
                break;
            case "quick_associated_support_center"://체험서비스 프래그먼트로 연결
                mFrag = new FragCenterNavigation();
                break;
            case "quick_associated_support_center2"://체험서비스
                mFrag = new FragCenterEducation();
                break;
            case "quick_setting": //quick menu 버튼 클릭 환경
                mFrag = new FragConfigurationSetting();
                break;

            // Keys not listed above do nothing.
            default:
                break;

        }

        // The bundle is attached even when empty, then ActMain.checkFragment performs the switch,
        // passing R.id.action_userinform; requireActivity throws if the fragment is no longer
        // attached.
        if(mFrag != null) {
            mFrag.setArguments(bundle);
            ((ActMain) requireActivity()).checkFragment(mFrag, R.id.action_userinform);
        }
    }


    //*****************************************************************************************************************
    // OneLine
    //*****************************************************************************************************************
    private void setOneLine(ArrayList<MainPageGsonVO.OneLine> param) {
        // setOneLine fills the bottom notice with every one-line title, or a fallback message when
        // there are none.
        TextView tv = view.findViewById(R.id.bottomLineNotice);

        StringBuilder marqueeText = new StringBuilder();


        // Titles are joined with no separator, so "A" and "B" display as "AB".
        for (int i =0;i<param.size();i++)
            marqueeText.append(param.get(i).getTitle());

        // An empty list, or titles that are all empty strings, shows the fallback message.
        if (!marqueeText.toString().isEmpty()) {
            tv.setText(marqueeText.toString());
        } else {
            tv.setText("새로운 한줄 공지사항이 없습니다.");
        }

        // A marquee only scrolls when the TextView is selected and single-line, so all three
        // settings are applied together.
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setSelected(true);
        tv.setSingleLine(true);
    }
}
