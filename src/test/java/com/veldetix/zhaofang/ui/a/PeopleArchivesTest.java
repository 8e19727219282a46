package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * 诚信档案：他人的档案与评价、我的档案；评分与平均值比较的箭头和颜色、等级图标的边界
 */
public class PeopleArchivesTest extends AppTestCase {

	private String myId;

	/** 我、被查看的经纪人、另一位评价人 */
	private Map<String, Object> agents() {
		myId = (String) loginAs("13900000001", "王五", true).get("Yj_AgentID");
		Map<String, Object> t = server.store.newAgent("13900000002", "x", "1");
		t.put("Name", "李四");
		t.put("Enterprise", "安居地产");
		server.store.newAgent("13900000003", "x", "1").put("Name", "赵六");
		return t;
	}

	/** 如 agent.coop.comment.save 存下的一条评价 */
	private void rate(Object person, Object target, String evaluate, int honesty, int zeal, int expertise, String content) {
		Map<String, Object> join = server.store.newJoin(server.store.newHouse((String) target), (String) person);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("ID", server.store.newId("comment"));
		c.put("JoinID", join.get("ID"));
		c.put("Person", person);
		c.put("Target", target);
		c.put("Side", "B");
		c.put("Content", content);
		c.put("Evaluate", evaluate);
		c.put("Honesty", "" + honesty);
		c.put("Expertise", "" + expertise);
		c.put("Zeal", "" + zeal);
		c.put("Time", "2026-01-0" + (server.store.comments.size() + 1) + " 10:00:00");
		server.store.comments.add(c);
	}

	/** 大厅详情页点头像时那样带 yourID 打开，等评价载入且状态文字为 state */
	private YourHonestArchivesActivity open(Object id, int comments, String state) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YourHonestArchivesActivity.class).putExtra("yourID", (String) id);
		YourHonestArchivesActivity yha = Robolectric.buildActivity(YourHonestArchivesActivity.class, intent).setup().get();
		waitFor(() -> list(yha).getWrappedAdapter().getCount() == comments && state.equals(text(yha, R.id.tv_honesty_state)));
		return yha;
	}

	private static HeaderViewListAdapter list(YourHonestArchivesActivity yha) {
		return (HeaderViewListAdapter) ((ListView) yha.findViewById(R.id.lv_honestachives)).getAdapter();
	}

	/** 表头（XListView 自带的刷新头之后）中的控件 */
	private static View header(YourHonestArchivesActivity yha, int id) {
		return list(yha).getView(1, null, null).findViewById(id);
	}

	private static String text(YourHonestArchivesActivity yha, int id) {
		return ((TextView) header(yha, id)).getText().toString();
	}

	private static View row(YourHonestArchivesActivity yha, int i) {
		return list(yha).getWrappedAdapter().getView(i, null, null);
	}

	@Test
	public void anotherAgentsArchiveShowsTheirScoresAndComments() {
		Map<String, Object> t = agents();
		rate(myId, t.get("Yj_AgentID"), "1", 4, 3, 5, "守时靠谱");
		rate("3", t.get("Yj_AgentID"), "2", 2, 4, 4, "沟通一般");
		YourHonestArchivesActivity yha = open(t.get("Yj_AgentID"), 2, "低于");
		assertEquals("李四", text(yha, R.id.tv_user_name));
		assertEquals("安居地产", text(yha, R.id.tv_company_name));
		assertEquals("3", text(yha, R.id.tv_integral));          // 好评 2 分 + 中评 1 分
		assertEquals("低于", text(yha, R.id.tv_expertise_state)); // 4.50，平均 4.83
		// 新的在前：赵六的中评，再是我的好评
		assertEquals("沟通一般", ((TextView) row(yha, 0).findViewById(R.id.tv_titlename)).getText().toString());
		assertEquals("中评", ((TextView) row(yha, 0).findViewById(R.id.tv_eva_name)).getText().toString());
		assertEquals("2026-01-02", ((TextView) row(yha, 0).findViewById(R.id.tv_honest_time)).getText().toString());
		assertEquals(5f, ((RatingBar) row(yha, 1).findViewById(R.id.rb_a_expertise)).getRating(), 0);
		assertEquals("好评", ((TextView) row(yha, 1).findViewById(R.id.tv_eva_name)).getText().toString());
	}

	@Test
	public void withoutThePlatformAveragesTheArchiveShowsTheAgentsOwnScores() {
		Map<String, Object> t = agents();
		rate(myId, t.get("Yj_AgentID"), "1", 4, 3, 5, "守时靠谱");
		rate("3", t.get("Yj_AgentID"), "1", 2, 4, 4, "专业");
		server.register("comm.count", r -> Backend.fail("统计暂不可用"));
		YourHonestArchivesActivity yha = open(t.get("Yj_AgentID"), 2, "3.00");
		waitFor(() -> "统计暂不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3.50", text(yha, R.id.tv_zeal_state));
		assertEquals("4.50", text(yha, R.id.tv_expertise_state));
	}

	@Test
	public void withoutCooperationsOrRatingsTheRatesShowZero() {
		Map<String, Object> t = agents();
		YourHonestArchivesActivity yha = open(t.get("Yj_AgentID"), 0, "持平");   // 无人评价：平均等于最低
		assertEquals("0.0%", text(yha, R.id.tv_success_rate));
		assertEquals("0.00%", text(yha, R.id.tv_honesty));
	}

	@Test
	@Config(qualifiers = "de")
	public void inACommaDecimalLocaleTheRatesStillShow() {     // 小数点为逗号的语言
		Map<String, Object> t = agents();
		YourHonestArchivesActivity yha = open(t.get("Yj_AgentID"), 0, "持平");
		assertEquals("0.0%", text(yha, R.id.tv_success_rate));
	}

	@Test
	public void myArchiveOpensFromMeWithMyId() {
		agents();
		rate("2", myId, "1", 4, 4, 4, "配合默契");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag("A_ACTIVITY");
		main.getCurrentActivity().findViewById(R.id.layout_honestarch).performClick();
		Intent intent = shadowOf(main.getCurrentActivity()).getNextStartedActivity();
		assertEquals(MyHonestArchivesActivity.class.getName(), intent.getComponent().getClassName());
		YourHonestArchivesActivity mine = Robolectric.buildActivity(MyHonestArchivesActivity.class, intent).setup().get();
		waitFor(() -> list(mine).getWrappedAdapter().getCount() == 1 && "低于".equals(text(mine, R.id.tv_honesty_state)));
		assertEquals("诚信档案", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("王五", text(mine, R.id.tv_user_name));
		assertEquals("配合默契", ((TextView) row(mine, 0).findViewById(R.id.tv_titlename)).getText().toString());
	}

	@Test
	public void scoresAboveBelowAndEqualToTheAverageGetTheirWordsAndColours() {
		// 诚信 5 / 平均 4.33；热情 2 / 平均 3.67；专业 4 / 平均 4（我 5，李四 4，赵六 3）
		Map<String, Object> t = agents();
		rate(myId, t.get("Yj_AgentID"), "1", 5, 2, 4, "好");
		rate(myId, "3", "2", 3, 4, 3, "一般");
		YourHonestArchivesActivity yha = open(t.get("Yj_AgentID"), 1, "高于");
		int[][] rows = { { R.id.tv_honesty_state, R.id.tv_honesty, R.id.txt_honesty_num, R.color.day },
				{ R.id.tv_zeal_state, R.id.tv_zeal, R.id.txt_zeal_num, R.color.xy },
				{ R.id.tv_expertise_state, R.id.tv_expertise, R.id.txt_major_num, R.color.dengy } };
		String[] words = { "高于", "低于", "持平" };
		for (int i = 0; i < 3; i++) {
			assertEquals(words[i], text(yha, rows[i][0]));
			for (int j = 0; j < 3; j++) {
				assertEquals(yha.getResources().getColor(rows[i][3]), ((TextView) header(yha, rows[i][j])).getCurrentTextColor());
			}
		}
		assertEquals("50.38%", text(yha, R.id.tv_honesty));   // (4.33-5)/(4.33-3)
		assertEquals("100.00%", text(yha, R.id.tv_zeal));     // 热情最低
		assertEquals("0.00%", text(yha, R.id.tv_expertise));
	}

	@Test
	public void levelIconsChangeAtTheBandEdges() {
		// 积分 → 显示的图标数与图标
		long[] points = { 10, 11, 40, 41, 250, 251, 501 };
		int[] shown = { 1, 2, 2, 3, 5, 1, 2 };
		int[] icon = { R.drawable.level_star, R.drawable.level_star, R.drawable.level_star, R.drawable.level_star,
				R.drawable.level_star, R.drawable.level_diamond, R.drawable.level_diamond };
		for (int i = 0; i < points.length; i++) {
			ImageView[] views = new ImageView[5];
			for (int j = 0; j < 5; j++) views[j] = new ImageView(RuntimeEnvironment.getApplication());
			new ShowISLevel(views, points[i]).getLevel();
			for (int j = 0; j < 5; j++) {
				assertEquals(points[i] + ":" + j, j < shown[i] ? View.VISIBLE : View.GONE, views[j].getVisibility());
			}
			assertEquals(icon[i], shadowOf(views[0].getBackground()).getCreatedFromResId());
		}
	}
}
