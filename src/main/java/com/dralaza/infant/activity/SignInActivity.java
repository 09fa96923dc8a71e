/*
 * Shows a month calendar in a ViewPager, one page per month, with a panel below it listing sign-in
 * records for the chosen day. initViews builds the month list, sizes the layout for the current
 * month and later loads that month's records. Each page change resizes, retitles and calls
 * switchMonth, which fetches the month's records over the network and attaches them to the day
 * cells. If that month is still on screen, it then passes a day to switchDay to fill the panel.
 * The panel's top margin is dragged and snapped between minCoord and maxCoord, which resetMaxCoord
 * must set before any drag.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MengBaseAdapter;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.SignInfoResultInfos;
import com.dralaza.infant.entity.SignInfos;
import com.dralaza.infant.utils.CalendarManager;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity {

	@InjectView(R.id.llLabel)
	View llLabel;
	@InjectView(R.id.llRecord)
	View llRecord;
	@InjectView(R.id.llSignRecord)
	LinearLayout llSignRecord;
	@InjectView(R.id.llWeek)
	View llWeek;
	@InjectView(R.id.vpCalendar)
	ViewPager vpCalendar;
	@InjectView(R.id.tvNoSign)
	View tvNoSign;
	@InjectView(R.id.ssSignRecord)
	View ssSignRecord;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so the caller may pass a context that is not an Activity, such
	 * as the application.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, SignInActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_signin;
	}

	/**
	 * Drag state shared by the panel's touch listener and each picture's touch listener: the raw Y
	 * and the panel top margin at touch-down.
	 */
	float startY;
	int marginTop;
	/**
	 * Set by switchDay to the record count × 100 dp, or 0 when the day has no records.
	 */
	int signRecordHeight;
	/**
	 * Bounds in pixels for the panel's top margin, set by resetMaxCoord: maxCoord is one cell
	 * below the grid's height and minCoord is one cell from the top.
	 */
	int maxCoord;
	int minCoord;

	/**
	 * The record whose picture got the last touch-down; the panel's ACTION_UP opens that picture
	 * when this is set.
	 */
	SignInfos.SignInfo signInfo;

	@Override
	protected void initViews() {
		super.initViews();

		llWeek.post(new Runnable() {
			@Override
			public void run() {
				int[] xy = new int[2];
				llWeek.getLocationInWindow(xy);

			}
		});
		// Touch-down records the start, moves shift the panel by the finger's offset, and release
		// either opens a tapped picture or snaps the panel fully down or up. It returns true so
		// this listener keeps getting the rest of the gesture.
		ssSignRecord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A gesture that starts on the panel itself is no tap on a picture.
					signInfo = null;
					startY = event.getRawY();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();
					marginTop = params.topMargin;

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					int y = (int) (event.getRawY() - startY);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();

					int topMargin = marginTop + y;
					// Only the lower limit is enforced while dragging. With maxCoord 924 and
					// marginTop 900, a 50 px drag down gives 950, so the move is ignored and the
					// panel stays where it was.
					if (topMargin <= maxCoord) {
						System.out.println(String.format("top:%s", topMargin));
						params.topMargin = topMargin;
						llRecord.setLayoutParams(params);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					float y = event.getRawY();
					// A picture tap counts only if the finger moved under 5 px vertically; larger
					// movement is handled as a drag.
					if (signInfo != null && Math.abs(y - startY) < 5) {
						ArrayList<String> list = new ArrayList<String>();
						list.add(signInfo.picture);
						PhotoDetailActivity.start(mActivity, list, 0);
						signInfo = null;
					} else if (y > startY) {// 向下
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();
						if (params.topMargin > minCoord) {
							moveDown(params.topMargin, maxCoord);
						}
					} else {
						// Released at or above the start point: snap up to minCoord, leaving a
						// one-cell strip of the calendar above the panel.
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();
						if (params.topMargin > minCoord) {
							moveUp(params.topMargin, minCoord);
						}
					}
				}
				return true;
			}
		});

		// CalendarAdapter compares cells against today, so today is set before the pager adapter
		// is attached.
		today = CalendarManager.getYearMonthDay();
		int[] yearMonth = CalendarManager.getYearMonthDay();
		int currentItem = 0;
		int i = -1;
		// One page per month from 1970 through 2037, 816 pages in all. The current month's index
		// is (year - 1970) * 12 + month - 1, and it stays 0 if today falls outside that range.
		for (int year = 1970; year <= 2037; year++) {
			for (int month = 1; month <= 12; month++) {
				i++;
				list.add(new YearMonthInfo(year, month));
				if (yearMonth[0] == year && yearMonth[1] == month) {
					currentItem = i;
				}
			}
		}
		vpCalendar.setAdapter(new CalendarPagerAdapter());
		vpCalendar.setCurrentItem(currentItem);
		vpCalendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Each page switch sizes the layout for the month's week count, resets the title and
			// moves the panel to maxCoord. It then reloads records into a fresh day list from
			// getDays.
			@Override
			public void onPageSelected(int position) {
				YearMonthInfo yearMonthInfo = list.get(position);
				int year = list.get(position).year;
				int month = list.get(position).month;
				resetMaxCoord(year, month);
				resetYear(year, month);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();
				int topMargin = params.topMargin;
				moveDown(topMargin, maxCoord);
				switchMonth(yearMonthInfo.gvCalendar, getDays(year, month), year, month);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The listener fires only on later page changes, so the starting month is sized and titled
		// here directly.
		resetMaxCoord(list.get(currentItem).year, list.get(currentItem).month);
		resetYear(list.get(currentItem).year, list.get(currentItem).month);
		final YearMonthInfo info = list.get(vpCalendar.getCurrentItem());
		// info.gvCalendar is read only when the runnable runs, so the 500 ms delay gives the pager
		// time to instantiate the current page, which is where that grid is assigned.
		MainApplication.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switchMonth(info.gvCalendar, getDays(info.year, info.month), info.year, info.month);
			}
		}, 500);
	}

	/**
	 * Sizes everything from a cell width of screen width / 7. On a 1080 px screen with a 5-week
	 * month the cell is 154, the pager height is 770, the label height and minCoord are 154, and
	 * maxCoord is 924. The panel is also reset to fully down.
	 */
	private void resetMaxCoord(int year, int month) {

		int weekCount = CalendarManager.getWeekCount(year, month);
		maxCoord = (CommonParameter.getScreenWidth(mActivity) / 7) * (weekCount + 1);
		minCoord = CommonParameter.getScreenWidth(mActivity) / 7;
		LinearLayout.LayoutParams vpParams = (LinearLayout.LayoutParams) vpCalendar.getLayoutParams();
		vpParams.height = (CommonParameter.getScreenWidth(mActivity) / 7) * weekCount;
		vpCalendar.setLayoutParams(vpParams);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llLabel.getLayoutParams();
		params.height = minCoord;
		llLabel.setLayoutParams(params);
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();
		rl.topMargin = maxCoord;
		llRecord.setLayoutParams(rl);
	}

	/**
	 * Writes every intermediate margin in ascending order; when from is greater than to, the loop
	 * does nothing.
	 */
	private void moveDown(int from, int to) {
		for (int y = from; y <= to; y++) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();
			params.topMargin = y;
			llRecord.setLayoutParams(params);
		}
	}

	/**
	 * Descending counterpart of moveDown; nothing happens when from is below to.
	 */
	private void moveUp(int from, int to) {
		for (int y = from; y >= to; y--) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();

			params.topMargin = y;
			llRecord.setLayoutParams(params);
		}
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
	}

	/**
	 * Zero-pads the month to two digits, so month 3 is shown as "03" after the year.
	 */
	private void resetYear(int year, int month) {
		setTopBarTitle(String.format("%s年%s月", year, String.valueOf(month).length() == 1 ? "0" + month : month));
	}

	/**
	 * Record for one month's page; gvCalendar stays null until the pager instantiates that page,
	 * and is replaced whenever the page is built again.
	 */
	class YearMonthInfo {
		public GridView gvCalendar;
		DateInfo dateInfo;
		public int year;
		public int month;

		YearMonthInfo(int year, int month) {
			this.year = year;
			this.month = month;
		}
	}

	/**
	 * Date of one calendar cell; signInfos starts empty and switchMonth fills it with the records
	 * dated that day.
	 */
	class DateInfo {
		public int year;
		public int month;
		public int day;
		public List<SignInfos.SignInfo> signInfos = new ArrayList<SignInfos.SignInfo>();

		DateInfo(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}
	}

	/**
	 * Builds pages on demand from list; each new page gets a fresh day list without records until
	 * switchMonth replaces the grid's adapter.
	 */
	class CalendarPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		public YearMonthInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mActivity, R.layout.pager_calendar, null);

			GridView gvCalendar = (GridView) view.findViewById(R.id.gvCalendar);
			YearMonthInfo info = list.get(position);
			info.gvCalendar = gvCalendar;

			int year = info.year;
			int month = info.month;
			List<DateInfo> days = getDays(info.year, info.month);
			int selectPosition = 0;

			// Initial highlight is today's cell in the current month, and the cell of day 1 in any
			// other month.
			int[] yearmonth = CalendarManager.getYearMonthDay();
			if (year == yearmonth[0] && month == yearmonth[1]) {
				for (int i = 0; i < days.size(); i++) {
					if (days.get(i) != null && days.get(i).day == yearmonth[2]) {
						selectPosition = i;
						break;
					}

				}
			} else {
				// getWeekdayOfFirstDay - 1 equals the number of leading blank cells, so this is the
				// index of day 1. For example, 4 gives 3 blanks, so day 1 is at index 3.
				selectPosition = CalendarManager.getWeekdayOfFirstDay(year, month) - 1;
			}

			gvCalendar.setAdapter(new CalendarAdapter(selectPosition, mActivity, getDays(info.year, info.month), R.layout.gridview_item_calendar));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Linear search of one month's cells that skips the padding nulls. It returns null when no
	 * cell matches, and switchDay treats null as a day without records.
	 */
	private DateInfo getData(List<DateInfo> dateInfos, int year, int month, int day) {
		for (DateInfo dateInfo : dateInfos) {
			if (dateInfo != null && dateInfo.year == year && dateInfo.month == month && dateInfo.day == day) {
				return dateInfo;
			}
		}
		return null;
	}

	/**
	 * Every month from 1970 to 2037 in order, so a pager position is also an index into this list.
	 */
	final List<YearMonthInfo> list = new ArrayList<YearMonthInfo>();

	/**
	 * The request takes the month start as Unix seconds, parsed in the default time zone from
	 * "year-month", and a single-digit month parses too. Records are matched to cells by year,
	 * month and day, so records dated outside this month attach to no cell.
	 */
	private void switchMonth(final GridView gvCalendar, final List<DateInfo> dateInfos, final int year, final int month) {

		// 获取本月得所有日历数据
		try {
			getMoccaApi().selectSignChild(new SimpleDateFormat("yyyy-MM").parse(String.format("%s-%s", year, month)).getTime() / 1000, new Response.Listener<SignInfos>() {
				@Override
				public void onResponse(SignInfos response) {

					// A null or empty result leaves the grid as it was, and only clears the panel
					// if this month is showing.
					if (response.result != null && response.result.size() > 0) {

						for (DateInfo dateInfo : dateInfos) {
							if (dateInfo == null) {
								continue;
							}
							for (SignInfos.SignInfo signInfo : response.result) {
								int[] yearmonthDay = CalendarManager.getYearMonthDay(signInfo.reacord_date);
								if (dateInfo.year == yearmonthDay[0] && dateInfo.month == yearmonthDay[1]) {
									if (dateInfo.day == yearmonthDay[2]) {
										dateInfo.signInfos.add(signInfo);
									}
								}
							}
						}
						// Same highlight rule as instantiateItem, recomputed because the grid's
						// adapter is replaced by one over dateInfos, which now carries the
						// records.
						int selectPosition = 0;
						List<DateInfo> days = getDays(year, month);
						int[] yearmonth = CalendarManager.getYearMonthDay();
						if (year == yearmonth[0] && month == yearmonth[1]) {
							for (int i = 0; i < days.size(); i++) {
								if (days.get(i) != null && days.get(i).day == yearmonth[2]) {
									selectPosition = i;
									break;
								}

							}
						} else {
							selectPosition = CalendarManager.getWeekdayOfFirstDay(year, month) - 1;
						}

						gvCalendar.setAdapter(new CalendarAdapter(selectPosition, mActivity, dateInfos, R.layout.gridview_item_calendar));
						// The response may arrive after a swipe to another month, so the panel is
						// filled only while this month is still the current page. It shows today's
						// records for the current month and day 1's records otherwise.
						if (year == list.get(vpCalendar.getCurrentItem()).year && month == list.get(vpCalendar.getCurrentItem()).month) {

							int[] yearMonthDay = CalendarManager.getYearMonthDay();
							if (year != yearMonthDay[0] || month != yearMonthDay[1]) {
								switchDay(getData(dateInfos, year, month, 1));
							} else {
								switchDay(getData(dateInfos, year, month, yearMonthDay[2]));
							}
						}
					} else {
						if (year == list.get(vpCalendar.getCurrentItem()).year && month == list.get(vpCalendar.getCurrentItem()).month) {
							switchDay(null);
						}
					}
				}
			}, new Response.ErrorListener() {
				// The grid keeps its cells without records, and the panel shows the empty state if
				// this month is showing.
				@Override
				public void onErrorResponse(VolleyError error) {
					netError();
					if (year == list.get(vpCalendar.getCurrentItem()).year && month == list.get(vpCalendar.getCurrentItem()).month) {
						switchDay(null);
					}
				}
			});
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the panel from scratch for one day. With no day or no records it shows tvNoSign and
	 * hides the list. Otherwise it inflates one row per record in list order and sets
	 * signRecordHeight to the count × 100 dp.
	 */
	private void switchDay(final DateInfo dateInfo) {
		if (dateInfo == null || dateInfo.signInfos == null || dateInfo.signInfos.size() == 0) {
			signRecordHeight = 0;
			tvNoSign.setVisibility(View.VISIBLE);
			llSignRecord.setVisibility(View.GONE);
			return;
		}
		// 移除所有
		llSignRecord.removeAllViews();
		// 增加条目
		for (int i = 0; i < dateInfo.signInfos.size(); i++) {
			final SignInfos.SignInfo signInfo = dateInfo.signInfos.get(i);
			View view = View.inflate(mActivity, R.layout.linear_signstate, null);
			ImageLoader.getInstance().displayImage(signInfo.cpicture, (CircleImageView) view.findViewById(R.id.ivIcon), Constants.sParentDisplayImageOptions);
			((TextView) view.findViewById(R.id.tvTitle)).setText(signInfo.childName);
			((TextView) view.findViewById(R.id.tvTime)).setText(CommonHelper.formatTime(signInfo.reacord_date));
			TextView tvState = ((TextView) view.findViewById(R.id.tvState));
			TextView tvMessage = ((TextView) view.findViewById(R.id.tvMessage));
			// signType 1 gets the first state label and its message text, and every other value
			// gets the second label. Type 2 then shows text, while any other value shows a
			// picture, with 3, 4 and 5 adding their own extras. The listeners below are attached
			// only for types other than 1.
			if (signInfo.signType == 1) {
				tvState.setText("入校");
				tvState.setTextColor(getResources().getColor(R.color.textview_ruxiao));
				tvState.setBackgroundResource(R.drawable.textview_ruxiao_bg);
				tvMessage.setText(signInfo.msgcontent);
			} else {

				tvState.setText("离校");
				tvState.setTextColor(getResources().getColor(R.color.textview_lixiao));
				tvState.setBackgroundResource(R.drawable.textview_lixiao_bg);
				if (signInfo.signType == 2) {// 消息
					tvMessage.setText(signInfo.msgcontent);
				} else {// 图片
					tvMessage.setVisibility(View.GONE);
					ImageView ivHuntPic = ((ImageView) view.findViewById(R.id.ivHuntPic));
					ImageLoader.getInstance().displayImage(signInfo.picture, ivHuntPic, Constants.sSmallSizeDisplayImageOptions);
					ivHuntPic.setVisibility(View.VISIBLE);
					if (signInfo.signType == 3) {
						view.findViewById(R.id.rlMore).setVisibility(View.VISIBLE);
					} else if (signInfo.signType == 4) {

						ImageLoader.getInstance().displayImage(signInfo.upicture, (CircleImageView) view.findViewById(R.id.ivParentIcon), Constants.sParentDisplayImageOptions);
						view.findViewById(R.id.llBottom).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.tvHuntState)).setText(signInfo.msgcontent);
						((TextView) view.findViewById(R.id.tvHuntTime)).setText(CommonHelper.formatTime(signInfo.outtime));
					} else if (signInfo.signType == 5) {
						view.findViewById(R.id.llBottom).setVisibility(View.GONE);
						view.findViewById(R.id.tvNoHunt).setVisibility(View.VISIBLE);
					}
				}

				view.findViewById(R.id.ivHuntPic).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				// On touch-down this stores the record and the drag start in the activity fields
				// that the panel listener reads. On touch-up it opens the picture in
				// PhotoDetailActivity at index 0.
				view.findViewById(R.id.ivHuntPic).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							SignInActivity.this.signInfo = signInfo;
							startY = event.getRawY();
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecord.getLayoutParams();
							marginTop = params.topMargin;

						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							ArrayList<String> list = new ArrayList<String>();
							list.add(signInfo.picture);
							PhotoDetailActivity.start(mActivity, list, 0);
						}
						return true;
					}
				});

				view.findViewById(R.id.tvPhone).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonHelper.callPhone(mActivity, signInfo.teacherphone);
					}
				});
				// Copied into a final local because the click callback needs this row's position.
				final int index = i;
				view.findViewById(R.id.tvHunt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On success the server's updated record replaces the old one at this
						// row's index, and the whole day is rebuilt. Failures are ignored.
						getMoccaApi().upRecepconfir(signInfo.reacordid, new Response.Listener<SignInfoResultInfos>() {
							@Override
							public void onResponse(SignInfoResultInfos response) {
								toast(response.msg);
								dateInfo.signInfos.set(index, response.result);
								switchDay(dateInfo);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

							}
						});
					}
				});
			}
			llSignRecord.addView(view);
		}
		signRecordHeight = dateInfo.signInfos.size() * CommonHelper.dp2px(mActivity, 100);
		tvNoSign.setVisibility(View.GONE);
		llSignRecord.setVisibility(View.VISIBLE);
	}

	/**
	 * Cells for one month. For example, weekdayOfFirstDay 4 and 30 days give 3 nulls followed by
	 * days 1 to 30, 33 entries in all.
	 */
	private List<DateInfo> getDays(int year, int month) {
		List<DateInfo> days = new ArrayList<DateInfo>();
		int weekdayOfFirstDay = CalendarManager.getWeekdayOfFirstDay(year, month);
		// Pads with nulls so day 1 lands in the column given by weekdayOfFirstDay. When it is 1 there is no
		// padding.
		for (int i = 1; i < weekdayOfFirstDay; i++) {
			days.add(null);
		}
		for (int i = 1; i <= CalendarManager.getDaysInMonth(year, month); i++) {
			DateInfo dateInfo = new DateInfo(year, month, i);
			days.add(dateInfo);
		}
		return days;
	}

	/**
	 * Today's [year, month, day], set in initViews and compared by CalendarAdapter.
	 */
	int[] today;

	/**
	 * Grid adapter that marks one selected cell. selectPosition is an index into the padded list,
	 * so it counts the leading nulls.
	 */
	class CalendarAdapter extends MengBaseAdapter<DateInfo> {
		private int selectPosition;

		public CalendarAdapter(int selectPosition, Activity context, List<DateInfo> list, int res) {
			super(context, list, res);
			this.selectPosition = selectPosition;
		}

		@Override
		protected View getView(final int position, View convertView, ViewGroup parent, final DateInfo value) {
			// The holder is cached in the view's tag so that reused cells skip the findViewById
			// lookups.
			ViewHolder holder = ((ViewHolder) convertView.getTag());
			if (holder == null) {
				holder = new ViewHolder();
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				convertView.setTag(holder);
			}
			// Background priority is a blank padding cell, then the selected cell, then today with
			// or without records, then other days with records. Other days without records are
			// blank.
			if (value == null) {
				holder.ivIcon.setBackgroundResource(0);
			} else {
				if (position == selectPosition) {
					holder.ivIcon.setBackgroundResource(R.drawable.img_date_selected_status);
				} else {
					if (value.signInfos == null || value.signInfos.size() == 0) {
						if (today[0] == value.year && today[1] == value.month && today[2] == value.day) {
							holder.ivIcon.setBackgroundResource(R.drawable.img_sign_today);
						} else {
							holder.ivIcon.setBackgroundResource(0);
						}
					} else {
						if (today[0] == value.year && today[1] == value.month && today[2] == value.day) {
							holder.ivIcon.setBackgroundResource(R.drawable.img_today_signed);
						} else {
							holder.ivIcon.setBackgroundResource(R.drawable.img_sign_signed_cal);
						}
					}
				}
			}
			holder.tvTitle.setText(value == null ? "" : String.valueOf(value.day));
			int width = CommonParameter.getScreenWidth(SignInActivity.this.mActivity) / 7;
			// Each cell is a square of screen width / 7, the same cell size resetMaxCoord uses for
			// the pager height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Padding cells ignore clicks. A day cell moves the selection, redraws the
					// grid and fills the panel with that day's records.
					if (value != null) {
						selectPosition = position;
						notifyDataSetChanged();
						switchDay(value);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView ivIcon;
			TextView tvTitle;
		}
	}

}
