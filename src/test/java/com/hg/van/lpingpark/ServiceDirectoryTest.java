/*
 * Robolectric tests cover the service directory: the home service grid, in-app web pages, and the
 * legal, education, finance, talent and union-event screens. Tests open screens, wait for a text
 * with see, which moves the main looper 20 ms on each try so delayed lists get displayed, follow
 * the intents each tap starts, and check forms against the tables the test server keeps.
 * server.hold, release and fail set when replies come and whether they fail; tests use them for
 * slow first pages, failed load-more error panels and their retry, and requests cancelled when a
 * screen is destroyed. Helpers at the end wait for web views and their URLs, find the banner page
 * in view, press keys on web screens and run a form's empty-field checks in order.
 */
package com.hg.van.lpingpark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.BannerUrlInfoActivity;
import com.hg.van.lpingpark.activity.enterprise_service.educational_training.EducationalTrainingApply_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.educational_training.EducationalTrainingDetails_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.educational_training.EducationalTrainingMain_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.financial_service.FinancialEnterpriseLoansApply_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.financial_service.FinancialPersonageLoansApply_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.financial_service.FinancialServiceDetails_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.financial_service.FinancialServiceMain_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.Address_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.AttorneyDetails_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.LegalConsultingMain_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.LegalFirmDetails_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.LegalKnowledgeDetails_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.personnel_service.PersonnelJobVacancyApplyFor_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.personnel_service.PersonnelServiceDetails_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.personnel_service.PersonnelServiceMain_Activity;
import com.hg.van.lpingpark.activity.my.person.LUEDetailsApply_Activity;
import com.hg.van.lpingpark.activity.my.person.LUEFileActivity;
import com.hg.van.lpingpark.activity.my.person.LaborUnionEvent_Activity;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area C of the jobs: the service directory, web pages, legal, education, finance, talent and union events. */
public class ServiceDirectoryTest extends AppTestBase {

    /** Jobs 26, 46: the grid opens the four service screens and H5 pages, the banner its link, 工会活动 the union list. */
    @Test
    public void serviceGridOpensScreensPagesBannerAndUnionEvents() throws Exception {
        // The default logged-in account is used, so the home screen loads its service grid and
        // circle.
        loggedIn();
        MainActivity main = open(MainActivity.class);
        // Each pair is a grid label and the screen it must start.
        String[][] local = {{"法律咨询", LegalConsultingMain_Activity.class.getName()}, {"金融服务", FinancialServiceMain_Activity.class.getName()},
                {"教育培训", EducationalTrainingMain_Activity.class.getName()}, {"人才服务", PersonnelServiceMain_Activity.class.getName()}};
        for (String[] entry : local) {
            click(see(main, entry[0]));
            assertEquals(entry[1], nextStarted().getComponent().getClassName());
        }
        click(see(main, "园区简介"));
        Intent web = nextStarted();
        assertEquals("园区简介", web.getStringExtra("webName"));
        // Pages other than the four local screens open the web screen with their name and a URL
        // built from the server root and the page id.
        assertEquals(server.root() + "/page/pages?id=2", web.getStringExtra("webUrl"));
        // Tapping the banner page in view opens its link in the web screen.
        click(currentPage(visibleBanner(main)));
        assertEquals(server.root() + "/page/banners?id=7", nextStarted().getStringExtra("webUrl"));

        // The circle's tabs exist only once its pager has an adapter; the test waits for it before
        // tapping the union-events entry.
        final ViewPager circle = main.findViewById(R.id.viewPager_topic);
        until("circle pages", new Callable<Boolean>() {
            public Boolean call() {
                return circle.getAdapter() != null;
            }
        });
        click(see(main, "工会活动"));
        // The entry switches to the circle and selects the tab whose title is the union events.
        assertTrue(circle.isShown());
        assertEquals("工会活动", circle.getAdapter().getPageTitle(circle.getCurrentItem()));
        click(see(main, "职工篮球联赛"));
        Intent event = nextStarted();
        assertEquals(LaborUnionEvent_Activity.class.getName(), event.getComponent().getClassName());
        assertEquals("1", event.getStringExtra("id"));
        // The event row passes its id as a string and zhdqglActiveType as an int.
        assertEquals(1, event.getIntExtra("zhdqglActiveType", 0));

        // A row bound again (recycled) to a category without functions, listed empty or not at all, shows no grid and no banner.
        java.util.List<com.syrenex.net.bean.response.ServiceResultBean.DataBean> rows = new com.google.gson.Gson().fromJson("{\"data\":[{\"category\":\"甲\"},"
                + "{\"category\":\"乙\",\"child_function\":[]},{\"category\":\"丙\",\"child_function\":[{\"functionName\":\"园区简介\"}]}]}",
                com.syrenex.net.bean.response.ServiceResultBean.class).getData();
        // Both adapters are checked the same way, each with the three rows and empty lists.
        for (android.support.v7.widget.RecyclerView.Adapter adapter : new android.support.v7.widget.RecyclerView.Adapter[]{
                new com.hg.van.lpingpark.adapter.RvAdapter(main, rows, "", null, new java.util.ArrayList<String>(), new java.util.ArrayList<String>()),
                new com.hg.van.lpingpark.adapter.RvgAdapter(main, rows, "", null, new java.util.ArrayList<String>(), new java.util.ArrayList<String>())}) {
            // One holder is made and bound again and again, as when a recycled row is reused.
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(main), 0);
            android.support.v7.widget.RecyclerView grid = holder.itemView.findViewById(R.id.service_grid_view);
            // Binding rows 2, 1 and 0 in that order moves the holder from the category with a
            // function to the two without; the grid has an adapter after row 2 only, so the grid
            // is cleared on rebind.
            for (int row = 2; row >= 0; row--) {
                adapter.onBindViewHolder(holder, row);
                assertEquals(row == 2, grid.getAdapter() != null);
            }
            // After rows without functions are bound, the banner is hidden.
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.banner).getVisibility());
        }
    }

    /** Jobs 28-30: the page loads with the JS bridge, the payment intercept is the web view's client, Back steps back, share answers. */
    @Test
    public void webPageBridgePaymentInterceptBackAndShare() throws Exception {
        String url = server.root() + "/page/pages?id=2";
        // The web screen takes its title and URL from the webName and webUrl extras.
        final AgentWeb_Activity web = open(AgentWeb_Activity.class, new Intent(RuntimeEnvironment.getApplication(), AgentWeb_Activity.class)
                .putExtra("webName", "园区简介").putExtra("webUrl", url));
        assertEquals("园区简介", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView view = webView(web.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(view);
        // The page loads the given URL, and both JavaScript interfaces are in place.
        loaded(shadow, url);
        assertNotNull(shadow.getJavascriptInterface("android"));
        assertNotNull(shadow.getJavascriptInterface("AppHybirdInterface"));

        // An alipays link is taken over by the client and not loaded in the web view, so the last
        // loaded URL stays the same.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startApp?appId=1"));
        assertEquals(url, shadow.getLastLoadedUrl());
        String next = server.root() + "/page/pages?id=3";
        // A normal link is also taken over, but the client loads it in the same web view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, next));
        assertEquals(next, shadow.getLastLoadedUrl());

        // Opens the share dialog for this page; the main looper is idled so the dialog is shown.
        web.setzhuanfa("园区简介", url, "", "园区简介", url);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // The weibo choice only toasts that it is not available.
        click(share.findViewById(R.id.weibo));
        assertEquals("暂未开放", toast());
        // The wechat choice toasts, tells the page the result through JavaScript and starts the
        // share.
        click(share.findViewById(R.id.wechat));
        assertEquals("Wechat 转发完成 ", toast());
        assertEquals("shareResult(\"true\")", shadow.getLastEvaluatedJavascript());
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser does; its
        // subject is the title and its text holds the URL.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("园区简介", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
        backKeys(web, shadow);
    }

    /** Jobs 27, 31-35: legal banner, law firms, a firm's lawyers, a lawyer, the consult chat (https) and legal knowledge; each list shows the reply it waits for, a failed load-more its error panel. */
    @Test
    public void legalBannerFirmsLawyersAndKnowledge() throws Exception {
        LegalConsultingMain_Activity legal = open(LegalConsultingMain_Activity.class);
        // The legal screen has loaded once its contact phone shows.
        see(legal, "电话：0571-86000001");
        click(see(legal, "明正律师事务所"));
        Intent firm = nextStarted();
        assertEquals(LegalFirmDetails_Activity.class.getName(), firm.getComponent().getClassName());
        assertEquals("1", firm.getStringExtra("id"));

        // The legal banner opens BannerUrlInfoActivity with the link under href, and that screen
        // loads it.
        click(currentPage(visibleBanner(legal)));
        Intent banner = nextStarted();
        assertEquals(BannerUrlInfoActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(server.root() + "/page/banners?id=3", banner.getStringExtra("href"));
        BannerUrlInfoActivity page = open(BannerUrlInfoActivity.class, banner);
        ShadowWebView pageWeb = shadowOf(webView(page.getWindow().getDecorView()));
        loaded(pageWeb, banner.getStringExtra("href"));
        backKeys(page, pageWeb);

        ((ViewPager) legal.findViewById(R.id.legal_coupon)).setCurrentItem(1);
        // The knowledge list is on the second tab.
        click(see(legal, "签订劳动合同要注意什么"));
        Intent knowledge = nextStarted();
        assertEquals(LegalKnowledgeDetails_Activity.class.getName(), knowledge.getComponent().getClassName());
        LegalKnowledgeDetails_Activity article = open(LegalKnowledgeDetails_Activity.class, knowledge);
        // The article's URL is fetched over HTTP to check the page is about the tapped article.
        String articleUrl = loaded(shadowOf(webView(article.getWindow().getDecorView())), null);
        assertTrue(fetch(articleUrl).contains("签订劳动合同要注意什么"));

        // With replies held, neither screen may show the network failure text after 1.5 seconds; a
        // slow reply is not a failure.
        server.hold();
        LegalConsultingMain_Activity again = open(LegalConsultingMain_Activity.class);
        LegalFirmDetails_Activity details = open(LegalFirmDetails_Activity.class, firm);
        later(1500);
        assertNull(findText(again.getWindow().getDecorView(), "网络连接失败"));
        assertNull(findText(details.getWindow().getDecorView(), "网络连接失败"));
        server.release();
        // rows and screens run in step: each list is found on its screen by a row it shows.
        String[] rows = {"明正律师事务所", "签订劳动合同要注意什么", "张明"};
        Activity[] screens = {again, again, details};
        failedLoadMoreShowsErrorAndRetries(screens, rows);
        see(details, "擅长：劳动争议、合同纠纷");
        click(see(details, "张明"));
        Intent lawyer = nextStarted();
        assertEquals(AttorneyDetails_Activity.class.getName(), lawyer.getComponent().getClassName());
        assertEquals("1", lawyer.getStringExtra("id"));
        // The consult button is on the firm screen, so it is looked up from the root of the row's
        // view.
        click(see(details, "张明").getRootView().findViewById(R.id.bt_legal_counsel));
        Intent chat = nextStarted();
        assertEquals(Address_Activity.class.getName(), chat.getComponent().getClassName());
        Uri talk = Uri.parse(loaded(shadowOf(webView(open(Address_Activity.class, chat).getWindow().getDecorView())), null));
        // The chat page must load over https from the portal host.
        assertEquals("https park.portal.example", talk.getScheme() + " " + talk.getHost());
        AttorneyDetails_Activity profile = open(AttorneyDetails_Activity.class, lawyer);
        assertTrue(loaded(shadowOf(webView(profile.getWindow().getDecorView())), null).endsWith("law-datails.html?id=1"));
    }

    /** Jobs 36-38: courses by tab, a course page, and applying for it (each empty field in order, then stored). */
    @Test
    public void coursesDetailAndApplication() throws Exception {
        EducationalTrainingMain_Activity main = open(EducationalTrainingMain_Activity.class);
        // The courses list has loaded once the price shows.
        see(main, "3800");
        click(see(main, "成人本科学历提升班"));
        Intent course = nextStarted();
        assertEquals(EducationalTrainingDetails_Activity.class.getName(), course.getComponent().getClassName());
        EducationalTrainingDetails_Activity details = open(EducationalTrainingDetails_Activity.class, course);
        // The course page's URL is fetched over HTTP to check it describes the course.
        assertTrue(fetch(loaded(shadowOf(webView(details.getWindow().getDecorView())), null)).contains("成人本科学历提升班"));
        tap(details, R.id.bt_educational_training_details);
        Intent applyIntent = nextStarted();
        assertEquals(EducationalTrainingApply_Activity.class.getName(), applyIntent.getComponent().getClassName());

        final EducationalTrainingApply_Activity apply = open(EducationalTrainingApply_Activity.class, applyIntent);
        int[] fields = {R.id.et_xm_educational_training_apply, R.id.et_gsmc_educational_training_apply,
                R.id.et_lxfs_educational_training_apply, R.id.et_lxdz_educational_training_apply};
        String[] toasts = {"请输入联系人姓名", "请输入需准确的公司名称", "请输入需准确的联系方式", "请输入需联系地址"};
        String[] values = {"周培训", "星河智能科技有限公司", "13811112222", "园区科技路16号"};
        // Each tap with a field empty must give that field's toast, in order, before the full form
        // is sent.
        submitInOrder(apply, R.id.bt_tj_educational_training_apply, fields, toasts, values);
        // The name field is cleared once the application has been accepted.
        until("success dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ((EditText) apply.findViewById(R.id.et_xm_educational_training_apply)).getText().length() == 0;
            }
        });
        assertTrue(server.table("courseApplies").contains("周培训"));

        // Each tab: a first page slower than 1.5 s still shows; after a refresh, a load-more slower than that which then
        // fails adds no page again and shows the error panel, whose retry loads page 1.
        server.hold();
        // The first two tabs load while replies are held.
        EducationalTrainingMain_Activity slow = open(EducationalTrainingMain_Activity.class);
        ViewPager tabs = slow.findViewById(R.id.educational_training_coupon);
        // Runs twice: first for tabs 0 and 1, then for tabs 2 and 3. ViewPager keeps one page on
        // each side of the current one by default, so selecting tab 3 creates tabs 2 and 3.
        for (int first = 0; first < 4; first += 2) {
            if (first == 2) {
                server.hold();
                tabs.setCurrentItem(3);
            }
            // 2000 ms is past the 1.5 s limit; releasing then must still show the first page.
            later(2000);
            server.release();
            settled();
            // The extra 100 ms and settled let the delayed display of the list run.
            later(100);
            settled();
            for (int i = first; i < first + 2; i++) {
                View list = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getView();
                com.hg.van.lpingpark.view.RefreshRecyclerView rows = list.findViewById(R.id.fragmet_recycler_view);
                assertEquals("tab " + i, 2, rows.getRecyclerView().getAdapter().getItemCount()); // one course and the load-more footer
                // holdNext is set before the refresh, and the wait ends when it is cleared, so the
                // load-more after page 1 is the request left held.
                holdNext = true;
                rows.onRefresh();
                until("page 1", new Callable<Boolean>() {
                    public Boolean call() {
                        return !holdNext;
                    }
                });
                // After 4000 ms the held load-more is released into a failure.
                later(4000);
                server.fail(true);
                server.release();
                settled();
                server.fail(false);
                // A failed load-more adds no page and shows the error panel.
                assertEquals("tab " + i, 2, rows.getRecyclerView().getAdapter().getItemCount());
                assertTrue("tab " + i, list.findViewById(R.id.ll_network_error).isShown());
                // The error panel's retry loads page 1, which gives the same two rows.
                click(list.findViewById(R.id.bt_network_erro));
                settled();
                assertTrue("tab " + i, rows.isShown() && !list.findViewById(R.id.ll_network_error).isShown());
                assertEquals("tab " + i, 2, rows.getRecyclerView().getAdapter().getItemCount());
            }
        }
    }

    /** Jobs 39-42: loans by tab, a loan's pages, and the enterprise and personal applications. */
    @Test
    public void loansDetailAndApplications() throws Exception {
        FinancialServiceMain_Activity main = open(FinancialServiceMain_Activity.class);
        // The loans list has loaded once the contact shows.
        see(main, "李经理  13600000001");
        click(see(main, "科创信用贷"));
        Intent loan = nextStarted();
        // Loans on the enterprise tab pass type a1, and those on the personal tab type a2.
        assertEquals("a1", loan.getStringExtra("type"));
        FinancialServiceDetails_Activity details = open(FinancialServiceDetails_Activity.class, loan);
        assertTrue(fetch(loaded(shadowOf(webView(details.getWindow().getDecorView())), null)).contains("最高500万元"));
        tap(details, R.id.bt_financial_service_details);
        Intent enterprise = nextStarted();
        assertEquals(FinancialEnterpriseLoansApply_Activity.class.getName(), enterprise.getComponent().getClassName());
        final FinancialEnterpriseLoansApply_Activity apply = open(FinancialEnterpriseLoansApply_Activity.class, enterprise);
        int[] fields = {R.id.et_qymc_enterprise_loans_apply, R.id.et_lxr_enterprise_loans_apply, R.id.et_lxfs_enterprise_loans_apply,
                R.id.et_lxdz_enterprise_loans_apply, R.id.et_ss_enterprise_loans_apply, R.id.et_zjyt_enterprise_loans_apply};
        String[] toasts = {"请输入需要贷款的企业全称", "请输入需联系人姓名", "请输入需准确的联系方式", "请输入需联系地址", "请输入需企业税收", "请输入您的贷款需求"};
        String[] values = {"青禾食品有限公司", "贷企业", "13822223333", "园区创业大道1号", "200万", "扩建冷库"};
        // The form finishes its own loading before the server is set to fail, so only the submit
        // fails.
        settled();
        server.fail(true);
        // The last submit in submitInOrder fails, which gives the network error toast; the same
        // form is then sent again with the server back.
        submitInOrder(apply, R.id.bt_tj_enterprise_loans_apply, fields, toasts, values);
        seeToast("网络异常，请稍后重试");
        server.fail(false);
        tap(apply, R.id.bt_tj_enterprise_loans_apply);
        until("enterprise loan stored", new Callable<Boolean>() {
            public Boolean call() {
                return server.table("loanApplies").contains("扩建冷库");
            }
        });

        ((ViewPager) main.findViewById(R.id.financial_service_coupon)).setCurrentItem(1);
        click(see(main, "园区职工消费贷"));
        Intent personal = nextStarted();
        assertEquals("a2", personal.getStringExtra("type"));
        FinancialServiceDetails_Activity personalDetails = open(FinancialServiceDetails_Activity.class, personal);
        tap(personalDetails, R.id.bt_financial_service_details);
        Intent personalApply = nextStarted();
        assertEquals(FinancialPersonageLoansApply_Activity.class.getName(), personalApply.getComponent().getClassName());
        FinancialPersonageLoansApply_Activity personalForm = open(FinancialPersonageLoansApply_Activity.class, personalApply);
        settled();
        server.fail(true);
        // The personal form is checked the same way with its four fields.
        submitInOrder(personalForm, R.id.bt_tj_personage_loans_apply,
                new int[]{R.id.et_xm_personage_loans_apply, R.id.et_lxfs_personage_loans_apply, R.id.et_lxdz_personage_loans_apply, R.id.et_zjyt_personage_loans_apply},
                new String[]{"请输入联系人姓名", "请输入需准确的联系方式", "请输入需联系地址", "请输入您的贷款需求"},
                new String[]{"贷个人", "13833334444", "园区职工宿舍2号", "购置家电"});
        seeToast("网络异常，请稍后重试");
        server.fail(false);
        tap(personalForm, R.id.bt_tj_personage_loans_apply);
        until("personal loan stored", new Callable<Boolean>() {
            public Boolean call() {
                return server.table("loanApplies").contains("购置家电");
            }
        });

        // Both tabs: a first page slower than 1.5 s still shows; after a refresh, a load-more slower than that which then
        // fails adds no page again and shows the error panel, whose retry loads page 1.
        server.hold();
        // Both tabs load while replies are held past 1.5 s, then are released.
        FinancialServiceMain_Activity slow = open(FinancialServiceMain_Activity.class);
        ViewPager tabs = slow.findViewById(R.id.financial_service_coupon);
        later(2000);
        server.release();
        settled();
        later(100);
        settled();
        // The enterprise tab holds two loans and the footer, the personal tab one loan and the
        // footer.
        int[] counts = {3, 2}; // the loans of the tab and the load-more footer
        for (int i = 0; i < 2; i++) {
            View list = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getView();
            com.hg.van.lpingpark.view.RefreshRecyclerView rows = list.findViewById(R.id.fragmet_recycler_view);
            assertEquals("tab " + i, counts[i], rows.getRecyclerView().getAdapter().getItemCount());
            holdNext = true;
            rows.onRefresh();
            until("page 1", new Callable<Boolean>() {
                public Boolean call() {
                    return !holdNext;
                }
            });
            // Scrolls to the last item, the footer, so the list asks for more.
            rows.getRecyclerView().scrollToPosition(counts[i] - 1);
            later(4000);
            server.fail(true);
            server.release();
            settled();
            server.fail(false);
            // The failed load-more leaves the count unchanged, shows the error panel, and the
            // retry loads page 1 again with the same count.
            assertEquals("tab " + i, counts[i], rows.getRecyclerView().getAdapter().getItemCount());
            assertTrue("tab " + i, list.findViewById(R.id.ll_network_error).isShown());
            click(list.findViewById(R.id.bt_network_erro));
            settled();
            assertTrue("tab " + i, rows.isShown() && !list.findViewById(R.id.ll_network_error).isShown());
            assertEquals("tab " + i, counts[i], rows.getRecyclerView().getAdapter().getItemCount());
        }

        // The loan's pages go on after a pause, and leaving before their replies cancels them.
        org.robolectric.android.controller.ActivityController<FinancialServiceDetails_Activity> shown =
                org.robolectric.Robolectric.buildActivity(FinancialServiceDetails_Activity.class, loan).setup();
        // The first two detail pages each hold a web view; the test waits for both.
        int[] pages = {R.id.financial_product_pesentation_webView, R.id.financial_product_feature_webView};
        for (int page : pages) {
            webView(shown.get().findViewById(page));
        }
        // Pausing and resuming the screen must resume each page's web view.
        shown.pause().resume();
        for (int page : pages) {
            assertTrue(shadowOf((WebView) find(shown.get().findViewById(page), WebView.class)).wasOnResumeCalled());
        }
        server.hold();
        // A second detail screen is opened while replies are held, so every page's request is
        // still pending.
        org.robolectric.android.controller.ActivityController<FinancialServiceDetails_Activity> left =
                org.robolectric.Robolectric.buildActivity(FinancialServiceDetails_Activity.class, loan).setup();
        ((ViewPager) left.get().findViewById(R.id.financial_service_details_coupon)).setCurrentItem(3);
        // Destroying the screen before the replies must dispose each page's request.
        left.pause().stop().destroy();
        for (Class<?> page : new Class<?>[]{com.hg.van.lpingpark.fragments.enterprise.FinancialProductPesentation_Fragmet.class,
                com.hg.van.lpingpark.fragments.enterprise.FinancialProductFeature_Fragmet.class,
                com.hg.van.lpingpark.fragments.enterprise.FinancialConditions_Fragmet.class,
                com.hg.van.lpingpark.fragments.enterprise.FinancialFlow_Fragmet.class}) {
            // calls keeps each page's request by fragment class name; each must be disposed.
            assertTrue(page.getSimpleName(), calls.get(page.getName()).isDisposed());
        }
        server.release();
    }

    /** Jobs 43-45: talent news, a talent item, jobs, the job fair and experts (each list shows the reply it waits for, a failed load-more its error panel); a job opens its application page (https) where Back steps back. */
    @Test
    public void talentServicesJobsAndJobFair() throws Exception {
        // The talent item opens its detail page, which is fetched to check it.
        PersonnelServiceMain_Activity main = open(PersonnelServiceMain_Activity.class);
        click(see(main, "园区人才公寓第二批申请开放"));
        Intent item = nextStarted();
        assertEquals(PersonnelServiceDetails_Activity.class.getName(), item.getComponent().getClassName());
        PersonnelServiceDetails_Activity details = open(PersonnelServiceDetails_Activity.class, item);
        assertTrue(fetch(loaded(shadowOf(webView(details.getWindow().getDecorView())), null)).contains("房源120套"));

        ViewPager pager = main.findViewById(R.id.personnel_service_coupon);
        // With replies held, the fourth tab must not show the network failure text after 3
        // seconds.
        server.hold();
        pager.setCurrentItem(3);
        later(3000);
        assertNull(findText(main.getWindow().getDecorView(), "网络连接失败"));
        server.release();
        String[] rows = {"园区夏季专场招聘会", "智能制造专家 刘建国"};
        Activity[] screens = {main, main};
        failedLoadMoreShowsErrorAndRetries(screens, rows);
        // The jobs list is on the third tab.
        pager.setCurrentItem(2);
        see(main, "12000-20000元/月");
        click(see(main, "Java开发工程师"));
        Intent job = nextStarted();
        assertEquals(PersonnelJobVacancyApplyFor_Activity.class.getName(), job.getComponent().getClassName());
        PersonnelJobVacancyApplyFor_Activity apply = open(PersonnelJobVacancyApplyFor_Activity.class, job);
        ShadowWebView web = shadowOf(webView(apply.getWindow().getDecorView()));
        // The job application page loads over https from the portal with the job's id.
        assertTrue(loaded(web, null).startsWith("https://portal.example/app/v2/recruitmentDetail?id=1"));
        backKeys(apply, web);
    }

    /** Jobs 47-50: event details, like, comment (one divider), attachments and signing up (with its checks). */
    @Test
    public void unionEventLikeCommentAttachmentsAndSignUp() throws Exception {
        loggedIn();
        // Event 1 with zhdqglActiveType 1 is the event that has attachments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaborUnionEvent_Activity.class)
                .putExtra("id", "1").putExtra("zhdqglActiveType", 1);
        LaborUnionEvent_Activity event = open(LaborUnionEvent_Activity.class, intent);
        see(event, "园区第五届职工篮球联赛");
        TextView like = event.findViewById(R.id.tv_union_event_details_like);
        // Liking turns the label from like to cancel-like or back, whichever it was.
        String before = like.getText().toString();
        tap(event, R.id.ll_labor_union_event_details_like);
        see(event, "赞".equals(before) ? "取消赞" : "赞");

        tap(event, R.id.ll_labor_union_event_details_comments);
        // The comment box is a dialog; its EditText is found under the dialog's window.
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = (EditText) find(input.getWindow().getDecorView(), EditText.class);
        text.setText("加油");
        click(see(input.getWindow().getDecorView(), "发送"));
        seeToast("评论成功");
        assertTrue(server.table("unionComments").contains("加油"));
        see(event, "加油");
        // The comment list must have exactly one divider after a comment is added and the list is
        // drawn again.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) event.findViewById(R.id.rv_labor_union_event)).getItemDecorationCount());

        // The rules button opens a dialog listing the attachments; the schedule entry starts the
        // file screen with its server URL.
        tap(event, R.id.tv_labor_union_event_rule);
        click(see(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赛程表"));
        Intent file = nextStarted();
        assertEquals(LUEFileActivity.class.getName(), file.getComponent().getClassName());
        assertEquals(server.root() + "/files/seed/union-1-schedule.png", file.getStringExtra("url"));
        // Event 2 with type 3 has no attachments, so the rules button only toasts.
        LaborUnionEvent_Activity bare = open(LaborUnionEvent_Activity.class, new Intent(intent).putExtra("id", "2").putExtra("zhdqglActiveType", 3));
        see(bare, "园区一线员工技能比武");
        tap(bare, R.id.tv_labor_union_event_rule);
        assertEquals("暂无附件", toast());

        tap(event, R.id.ll_labor_union_event_details_apply);
        Intent applyIntent = nextStarted();
        assertEquals(LUEDetailsApply_Activity.class.getName(), applyIntent.getComponent().getClassName());
        final LUEDetailsApply_Activity apply = open(LUEDetailsApply_Activity.class, applyIntent);
        // The sign-up checks run in order: name, union name, then phone.
        tap(apply, R.id.tv_lue_details_appl_submit);
        assertEquals("姓名不能为空", toast());
        type(apply, R.id.et_lue_details_apply_name, "赵工会");
        // The union name input is an EditText inside the view with this id.
        EditText union = (EditText) find(apply.findViewById(R.id.et_lue_details_apply_union_name), EditText.class);
        union.setText("不存在的工会");
        tap(apply, R.id.tv_lue_details_appl_submit);
        assertEquals("工会名称填写错误", toast());
        union.setText("星河科技工会");
        type(apply, R.id.tv_lue_details_apply_sex, "男");
        type(apply, R.id.et_lue_details_apply_phone, "1380000");
        tap(apply, R.id.tv_lue_details_appl_submit);
        assertEquals("请输入正确的手机号码", toast());
        type(apply, R.id.et_lue_details_apply_phone, "13866667777");
        tap(apply, R.id.tv_lue_details_appl_submit);
        until("sign-up stored", new Callable<Boolean>() {
            public Boolean call() {
                return server.table("enrolls").contains("13866667777");
            }
        });
        // The stored enrolment must hold the id the union name maps to and the name typed.
        assertTrue(server.table("enrolls").contains("\"unionId\":\"2\",\"unionName\":\"星河科技工会\""));
        // The submitted dialog shows after the reply; its button closes the sign-up screen.
        until("submitted dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_submit) != null;
            }
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_submit));
        assertTrue(apply.isFinishing());
        // With the server failing, a new sign-up screen cannot load its union list and toasts the
        // network error.
        server.fail(true);
        open(LUEDetailsApply_Activity.class, applyIntent);
        until("union list failure", new Callable<Boolean>() {
            public Boolean call() {
                return "网络异常，请稍后重试".equals(toast());
            }
        });
    }

    /** Job 51: a PDF opens through the bundled assets/index.html, other files in the online viewer. */
    @Test
    public void attachmentOpensPdfThroughBundledPage() throws Exception {
        String pdf = server.root() + "/files/seed/rules.pdf";
        LUEFileActivity file = open(LUEFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), LUEFileActivity.class)
                .putExtra("url", pdf).putExtra("name", "pdf"));
        WebView view = file.findViewById(R.id.wv_file);
        // A file named pdf opens the bundled asset page with the file URL as its query string.
        assertEquals("file:///android_asset/index.html?" + pdf, shadowOf(view).getLastLoadedUrl());
        InputStream page = file.getAssets().open("index.html");
        String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        // The page reads the URL from location.search and loads no script from elsewhere.
        assertTrue(html.contains("location.search") && !html.contains("<script src"));

        LUEFileActivity other = open(LUEFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), LUEFileActivity.class)
                .putExtra("url", pdf).putExtra("name", "规则说明"));
        // Any other name opens a web view inside ll_file whose URL ends with src= and the file
        // URL.
        assertTrue(loaded(shadowOf(webView(other.findViewById(R.id.ll_file))), null).endsWith("src=" + pdf));
        LUEFileActivity bad = open(LUEFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), LUEFileActivity.class)
                .putExtra("url", "javascript:alert(1)").putExtra("name", "pdf"));
        // A javascript: URL is refused and the screen finishes.
        assertTrue(bad.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Types the fields one by one, checking each empty field's toast in order, then submits the full form. */
    private static void submitInOrder(Activity a, int submit, int[] fields, String[] toasts, String[] values) {
        for (int i = 0; i < fields.length; i++) {
            // With four fields this makes five taps: on tap i fields 0 to i-1 are filled, so the
            // toast is the one for field i.
            tap(a, submit);
            assertEquals(toasts[i], toast());
            type(a, fields[i], values[i]);
        }
        // The last tap sends the form with every field filled.
        tap(a, submit);
    }

    /** Back with history goes back and stays; Back without history leaves; other keys are the activity's default. */
    private static void backKeys(Activity a, ShadowWebView web) {
        // A key other than Back is passed on to the default handling and does not close the
        // screen.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(a.isFinishing());
        // With history, Back is consumed, goBack is called once and the screen stays.
        web.setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        web.setCanGoBack(false);
        // Without history, Back is still consumed but the screen finishes.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.isFinishing());
    }

    /** Idles (the clock following real time, for the screens' delayed lists) until a view under the root shows the text. */
    private static View see(final View root, final String text) throws Exception {
        // The found view is kept in an array so the Callable can hand it out.
        final View[] found = new View[1];
        until(text, new Callable<Boolean>() {
            public Boolean call() {
                // Each try moves the main looper 20 ms, so delayed posts such as the screens'
                // delayed list display run while waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                found[0] = findText(root, text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View see(Activity a, String text) throws Exception {
        return see(a.getWindow().getDecorView(), text);
    }

    /**
     * Waits until the latest toast has the text.
     */
    private static void seeToast(final String text) throws Exception {
        until(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** Waits for the web view's page and returns its URL (checked when one is given). */
    private static String loaded(final ShadowWebView web, String url) throws Exception {
        // Waits until the web view has loaded any URL.
        until("page", new Callable<Boolean>() {
            public Boolean call() {
                return web.getLastLoadedUrl() != null;
            }
        });
        if (url != null) {
            assertEquals(url, web.getLastLoadedUrl());
        }
        return web.getLastLoadedUrl();
    }

    /**
     * A real HTTP GET to the test server; it must answer 200 and the whole body is read as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        // The \A delimiter makes the Scanner return the whole stream as one token.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Taps the view or the nearest parent that takes taps (a list row). */
    private static void click(View view) {
        // Climbs up while the view has no click listener and its parent is a view; if none has
        // one, the top view is clicked.
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idles the main looper so work posted by the click runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until a WebView is under the root and returns the first one found.
     */
    private static WebView webView(final View root) throws Exception {
        until("web view", new Callable<Boolean>() {
            public Boolean call() {
                return find(root, WebView.class) != null;
            }
        });
        return (WebView) find(root, WebView.class);
    }

    private static Banner visibleBanner(final Activity a) throws Exception {
        // The array lets the Callable hand out the banner it found.
        final Banner[] banner = new Banner[1];
        until("banner", new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // Only a shown banner counts, so a banner on a hidden tab or page is skipped.
                banner[0] = (Banner) findShown(a.getWindow().getDecorView(), Banner.class);
                // The banner is ready once its inner pager, its first child, has pages.
                return banner[0] != null && ((ViewPager) banner[0].getChildAt(0)).getAdapter() != null
                        && ((ViewPager) banner[0].getChildAt(0)).getAdapter().getCount() > 0;
            }
        });
        return banner[0];
    }

    /**
     * Depth first; a view that is not VISIBLE is skipped with its whole subtree, so a shown child
     * of a hidden parent is not found.
     */
    private static View findShown(View v, Class<?> cls) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findShown(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The banner page in view. */
    private static View currentPage(Banner banner) {
        // The pager is given a 480 by 200 size so its pages are laid out side by side.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 200);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the one whose left edge matches the pager's scroll offset; e.g.
            // with scrollX 480 it is the page laid out at 480.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page in view");
    }

    /** Each list (found by a row it shows) keeps its rows and shows its error panel when a load-more fails; the retry loads them again. */
    private static void failedLoadMoreShowsErrorAndRetries(Activity[] screens, String[] rows) throws Exception {
        // The private mLoadMoreAction field holds the list's load-more Action, which is run
        // directly instead of by scrolling.
        Field more = RefreshRecyclerView.class.getDeclaredField("mLoadMoreAction");
        more.setAccessible(true);
        for (int i = 0; i < rows.length; i++) {
            // Each list is found by climbing from a row's text to the RefreshRecyclerView holding
            // it.
            View list = see(screens[i], rows[i]);
            while (!(list instanceof RefreshRecyclerView)) list = (View) list.getParent();
            settled();
            // The row count before the failure; it must be the same after the failure and after
            // the retry.
            int count = ((RefreshRecyclerView) list).getRecyclerView().getAdapter().getItemCount();
            server.fail(true);
            ((Action) more.get(list)).onAction();
            settled();
            later(1500);
            // The error panel is looked up from the list's parent.
            assertEquals(rows[i], View.VISIBLE, ((View) list.getParent()).findViewById(R.id.ll_network_error).getVisibility());
            assertEquals(rows[i], count, ((RefreshRecyclerView) list).getRecyclerView().getAdapter().getItemCount());
            server.fail(false);
            // The retry runs with the server back; the row must show again with the same count.
            click(((View) list.getParent()).findViewById(R.id.bt_network_erro));
            see(list, rows[i]);
            settled();
            assertEquals(rows[i], count, ((RefreshRecyclerView) list).getRecyclerView().getAdapter().getItemCount());
        }
    }
}
