/*
 * Shows a ring of seven category buttons around a center profile image, animates them in, and
 * overlays each button with a count from the circle web service. onCreateView builds the buttons
 * once and schedules four Timer tasks. Each task posts to a Handler that runs performAnimations
 * with an increasing step index. Meanwhile getUserCircleData loads the counts into circlesDataMap,
 * keyed by group name. isWebserviceFinished, together with the activated state of loadingView,
 * decides whether the last animation step or the network response reveals the count labels.
 * Tapping a button with a positive count, or the center image, opens FriendListFragment through
 * the activity's ToolbarListner callback, and the static paints, angles and rectangle are shared
 * with the two nested drawing views.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircleMenu;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclesFragment extends BaseFragment implements View.OnClickListener{

    private ToolbarListner activityCallback;
    /**
     * Group names as the service returns them in CircleGroupName. Index i here must match index i
     * in ITEM_DRAWABLES and ITEM_DRAWABLES_UPDATED, because button i, label i and their images are
     * all looked up by that same index.
     */
    private static final String[] KEYS = {"Studios", "Event/Talent Managers", "Models","Photographers","Others","Stylists","Agencies/Businesses"};
    Handler mHandler = new Handler();
    /**
     * The smaller display side is divided by this to give the button ring's minimum radius, e.g.
     * 1080 px / 2.5 = 432 px.
     */
    float fixedRatioDividerWidth = 2.5f;

    /* ------------ For drawing Circle -------------------------------- */
    static Canvas canvass;
    Path path;
    private static Paint paint;
	private static Paint paint1;
    private float minimumWidth;
    /**
     * Only a starting value: onCreateView replaces it with the radius CircleMenu calculates, and
     * the ring image and label ring are sized from it. Being static, it is shared by every
     * instance and by the nested views.
     */
    private static float radius=140;
    /**
     * Sweep in degrees read by DrawCircleView. At 360 nothing is drawn; any other value makes the
     * view draw the arc and grow it by 4 each frame.
     */
    private static float angle=0;
    /**
     * A fixed full sweep, so DrawCircle always fills the whole oval.
     */
    private static float angle1 = 360;
    private ImageView hview;
    /**
     * Bounds of the drawn ring, set in onCreateView from radius. The nested views read it, so it
     * has to be set before they draw.
     */
    private static RectF rectForCircle;
    static float x;

    /* ------------ For animation of Circles --------------------------- */
    private View view;
    private ActionBar actionBar;
    /**
     * Next step for performAnimations. Each posted runnable uses it and then increments it, so the
     * four timer tasks become steps 1 to 4 in order.
     */
    private int currentAnimationIndex = 1;
    private CircularImageView centerImageView;
    private ImageView centerBlueCircleImageView;
    private LoadingView loadingView;
    private Timer timer;
    /**
     * Both the drawable shown as the home indicator and the mode flag read by
     * onOptionsItemSelected: backbutton goes back from this fragment, button_menu opens the slide
     * menu.
     */
    private int actionBackButtonId;
    private RelativeLayout layout;

    /** Base id of item view. */
    private static final int BASE_IMAGE_ID = 201;
    /**
     * Labels take ids 101 to 107 and buttons take 201 to 207, so the two ranges don't collide and
     * each view can be found again by index.
     */
    private static final int BASE_LABEL_ID = 101;

    /**
     * 0 means the signed-in user's own circles. Otherwise it holds the id passed in the arguments,
     * which is used in the request URL and passed on to FriendListFragment.
     */
    private int profileId = 0;

    /**
     * The last array parsed from the service. It stays null until a response parses, and
     * onHiddenChanged uses that to tell whether data is still missing.
     */
    private JSONArray circleValues;

    private String KEY_CIRCLE_DATA = "keycirlcedata";

    /**
     * Read by animation step 4. When true, the step reveals the labels. When false, the step
     * refetches and leaves the reveal to the response.
     */
    private Boolean isWebserviceFinished;
    private Boolean isAnimationFinished;

    private CircleMenu circleMenuForButtons;
    private CircleMenu circleMenuForLabels;

    View lableView;
    TextView countLabel;
    RelativeLayout.LayoutParams relLayout;
    Drawable picDrawable;
    private ImageView item;

    /**
     * Maps CircleGroupName to its JSON entry, which holds Count and CircleGroupID. A later entry
     * with the same name replaces the earlier one, and a name not in KEYS is stored but never
     * shown.
     */
    private HashMap<String, JSONObject> circlesDataMap;


    //Image ids to display for items
    private int ITEM_DRAWABLES[] = {R.drawable.c_hair_stylist, R.drawable.c_makeup_artist, R.drawable.c_models, R.drawable.c_photographer, 
    		R.drawable.c_other_people, 
            R.drawable.c_friends, R.drawable.c_agencies};

    //Image ids to display for updated items
    private int ITEM_DRAWABLES_UPDATED[] = {R.drawable.c_hair_stylist_updated, R.drawable.c_makeup_artist_updated, R.drawable.c_models_updated, R.drawable.c_photographer_updated, 
    		R.drawable.c_other_people_updated, 
            R.drawable.c_friends_updated, R.drawable.c_agencies_updated};

    /**
     * Builds the view only once and keeps it in the view field. When the fragment's view is
     * recreated, the kept view is returned and only the counts are fetched again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Circles");
        // First creation: inflate the layout, choose the center image and back mode, create the
        // buttons, start the fetch and schedule the intro animation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_circles, container, false);

            centerBlueCircleImageView = (ImageView) view.findViewById(R.id.centerBlueCircleImageView);
            centerImageView  = (CircularImageView) view .findViewById(R.id.centerProfileImageView);

            // Three cases. Another user's profile gets their image, their id and a back arrow.
            // Opening from another fragment gets the user's own image and a back arrow. The top
            // level gets the user's own image and the menu button.
            if (null != getArguments() && getArguments().containsKey(Common.PROFILE_ID)) {
                mImageLoader.displayImage(Common.getImageUrl(getArguments()
                                .getString(Common.ARG_OTHER_PROFILE_IMAGE),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.profile_top_image_size),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.profile_top_image_size)), centerImageView , mDisplayImageOptions);
                profileId = getArguments().getInt(Common.PROFILE_ID);
                actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
                actionBackButtonId = R.drawable.backbutton;
            } else if (null != getArguments() && getArguments().containsKey(Common.COMING_FROM_ANOTHER_FRAGMENT)) {
                actionBackButtonId = R.drawable.backbutton;
                mImageLoader.displayImage(mUserData.getUserSmallImageUrl(), centerImageView , mDisplayImageOptions);
            } else {
                mImageLoader.displayImage(mUserData.getUserSmallImageUrl(), centerImageView , mDisplayImageOptions);
                actionBackButtonId = R.drawable.button_menu;
            }




            loadingView = (LoadingView) view.findViewById(R.id.loadingView);
            circleMenuForLabels = (CircleMenu)view.findViewById(R.id.circleMenuForLabels);
            circleMenuForLabels.setVisibility(View.INVISIBLE);

            // Both flags start false. Animation step 4 and the response handler set them as each
            // side completes.
            isWebserviceFinished = false;
            isAnimationFinished = false;

            if (!commonObj.isNetworkAvailable()) {
                commonObj.showAlertDialog(getActivity().getString(R.string.no_connectivity));
                // Marked finished so that step 4 doesn't start another fetch while there is no
                // network.
                isWebserviceFinished = true;
            } else {
                getUserCircleData(false);
            }

            centerBlueCircleImageView = (ImageView) view.findViewById(R.id.centerBlueCircleImageView);
            // The center views start hidden; animation step 1 makes them visible and scales them
            // in.
            centerImageView.setVisibility(View.INVISIBLE);
            centerBlueCircleImageView.setVisibility(View.INVISIBLE);

            loadingView.hide();

            final int itemCount = ITEM_DRAWABLES.length;
            circleMenuForButtons = (CircleMenu) view.findViewById(R.id.circle_menu);
            circlesDataMap = new HashMap<String, JSONObject>();
            // Each button gets the id BASE_IMAGE_ID + i, so later code can swap its image through
            // findViewById.
            for (int i = 0; i < itemCount; ++i) {
                item = new ImageView(getActivity());
                item.setId(BASE_IMAGE_ID + i);
                item.setImageResource(ITEM_DRAWABLES[i]);
                // A final copy of i for the click listener, which runs long after the loop has
                // finished.
                final int j = i;

                circleMenuForButtons.addItem(item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The group is looked up by name at tap time. The tap does nothing until
                        // the response has filled the map, and nothing for a group whose Count is
                        // 0 or less.
                        JSONObject circleData = circlesDataMap.get(KEYS[j]);
                        if (circleData != null) {
                            try {
                                if (circleData.getInt("Count") > 0) {
                                    Fragment fragment = new FriendListFragment();
                                    Bundle bundle = new Bundle();
                                    try {
                                        bundle.putInt(TAG_CIRCLE_GROUP_ID, circleData.getInt("CircleGroupID"));
                                        bundle.putString(Common.CALLING_FRAGMENT_NAME,KEYS[j]);
                                        // Passes the viewed profile's id when one was given,
                                        // otherwise the signed-in user's id.
                                        if (profileId != 0) {
                                            bundle.putInt(TAG_USER_PROFILE_ID, profileId);
                                        } else {
                                            bundle.putInt(TAG_USER_PROFILE_ID, mUserData.getUserProfileID());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    fragment.setArguments(bundle);

                                    // The activity callback performs the navigation. Here the
                                    // second argument is false; onOptionsItemSelected passes true
                                    // with this fragment when going back.
                                    activityCallback.onButtonClick(fragment, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, true);
            }

            // Example: a 720 px smaller side gives 288. initAndShowLabels later compares this
            // value with 400 to pick the label size.
            minimumWidth = (commonObj.getDisplayWidthMinimumPx() / fixedRatioDividerWidth);
            
            circleMenuForButtons.setMinRadius((int) minimumWidth);
            // Buttons are sized to 70% of the circular image width dimension.
            circleMenuForButtons.setChildSize((int) (getActivity().getResources().getDimensionPixelSize(R.dimen.circle_fragment_circularimageview_width)*.70));

            // The rectangle starts at 3 px and ends at 2*radius+14. For radius 200 that is 3 to
            // 414, inside the 416 px ring image added below.
            radius = circleMenuForButtons.getCalculatedRadius();
            rectForCircle = new RectF(3, 3, radius * 2 + 14, radius * 2 + 14);

            layout = (RelativeLayout) view.findViewById(R.id.frameForCircle);
            hview = new ImageView(getActivity());
			// 360 keeps DrawCircleView from sweeping an arc on first creation; the reuse branch
			// sets it back to 0.
			angle=360;

			// The ring background is a centered square of 2*radius+16 px, slightly larger than
			// rectForCircle; for radius 200 it is 416 px.
			RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams((int) radius*2+16,(int) radius*2+16);
			relLayout.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			hview.setLayoutParams(relLayout);
			layout.addView(hview);
			hview.setImageResource(R.drawable.circles_back);

            // Reset so that the tasks at 250, 750, 790 and 2590 ms run steps 1, 2, 3 and 4. Step 3
            // has no case and does nothing.
            currentAnimationIndex=1;
            // The Timer fires on its own thread. Each task only posts to handler, so the view work
            // runs on the handler's looper.
            timer = new Timer();
            timer.schedule(new UpdateTimeTask(), 250);
            timer.schedule(new UpdateTimeTask(), 750);
            timer.schedule(new UpdateTimeTask(), 790);
            timer.schedule(new UpdateTimeTask(), 2590);
        } else {
            // Reused view: reset angle, show the back arrow and refetch with checkState true. The
            // response then marks loadingView activated, and the labels are refreshed or shown.
            angle=0;
            actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
            getUserCircleData(true);
        }

        // Set on both paths. onClick only reacts once the labels are visible.
        centerImageView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the indicator chosen in onCreateView each time the fragment resumes.
        actionBar.setHomeAsUpIndicator(actionBackButtonId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Makes the activity's two menu items visible while this fragment supplies the options
        // menu.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(true);
        activityItem2.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home follows the mode: the back arrow asks the activity to go back from this fragment,
        // and the menu icon opens the slide menu. Other items return false so they can be handled
        // elsewhere.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (actionBackButtonId == R.drawable.backbutton) {
                    activityCallback.onButtonClick(this, true);
                } else {
                    MainActivity.slidemenu.show();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * On attach to activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check that the activity is using the interface
        try {
            // Fails at attach time if the host activity does not implement ToolbarListner, because
            // navigation and logout go through activityCallback.
            activityCallback = (ToolbarListner) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }

        // Creates the static paints the nested views draw with: paint strokes a 2 px outline in
        // circle_draw_color, and paint1 fills with the grey background color. Because they are
        // static, each attach replaces them for every view.
        try {
        	/* ------------ For drawing Circle -------------------------------- */
        	
        	paint = new Paint();
            paint.setDither(true);
            paint.setColor(getResources().getColor(R.color.circle_draw_color));
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeJoin(Paint.Join.ROUND);
	        paint.setStrokeCap(Paint.Cap.ROUND);
	        paint.setStrokeWidth(2);
	        paint.setAntiAlias(true);
	        
	        paint1 = new Paint();
            paint1.setDither(true);
            paint1.setColor(getResources().getColor(R.color.circle_background_grey_color));
	        paint1.setStyle(Paint.Style.FILL);
	        paint1.setStrokeJoin(Paint.Join.ROUND);
	        paint1.setStrokeCap(Paint.Cap.ROUND);
	        paint1.setStrokeWidth(5);
	        paint1.setAntiAlias(true);
	        
	        /* --------------------------------------------------------------- */
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentButtonClickListner");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops timer tasks that have not fired yet; a step already posted to handler
        // can still run.
        if(timer != null){
        	timer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the drawable arrays and the image loader's memory cache when the fragment is
        // destroyed.
        ITEM_DRAWABLES = null;
        ITEM_DRAWABLES_UPDATED = null;
        mImageLoader.clearMemoryCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (commonObj != null) {
            // When the fragment becomes visible again without network, it alerts and hides the
            // loader. With network but no parsed data yet (circleValues null), it shows the
            // loader.
            if (!commonObj.isNetworkAvailable() && !hidden) {
                commonObj.showAlertDialog(getActivity().getString(R.string.no_connectivity));
                loadingView.hide();
            } else if (!hidden && circleValues == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                loadingView.show();
                Handler handler = new Handler();
                handler.postDelayed(runnable, 200);
            }
        }

    }

    /**
     * Called from setValues while the labels are hidden. It inflates one count label per button,
     * adds them to the label ring, and either reveals them now or leaves that to animation step 4.
     * Each call adds a new set of label views.
     */
    public void initAndShowLabels() {
        if (!circlesDataMap.isEmpty()) {
            // Label size and ring radius follow the screen. minimumWidth 432 gives 80 px labels at
            // radius-110; 288 gives 50 px labels at radius-80.
            if (minimumWidth >= 400) {
                circleMenuForLabels.setChildSize(80);
                circleMenuForLabels.setMinRadius((int) radius-110);
            } else {
                circleMenuForLabels.setChildSize(50);
                circleMenuForLabels.setMinRadius((int) radius-80);
            }

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < ITEM_DRAWABLES.length; ++i) {
                lableView = inflater.inflate(R.layout.count_lable_layout, circleMenuForLabels,false);
                lableView.setId(BASE_LABEL_ID + i);
                TextView countLabel = (TextView) lableView.findViewById(R.id.countLabelTextView);

                countLabel.setTextColor(getResources().getColor(R.color.circle_draw_color));
                countLabel.setTypeface(commonObj.getdefaultFontNumber());

                try {
                    // A group with no entry leaves its label text unset. Count above 0 uses
                    // ListHeadingColor, otherwise circle_draw_color, and the number is shown in
                    // either case.
                    JSONObject circleData = circlesDataMap.get(KEYS[i]);
                    if (circleData != null) {
                        if (circleData.getInt("Count") > 0) {
                            countLabel.setTextColor(getResources().getColor(R.color.ListHeadingColor));
                            countLabel.setText(circleData.getInt("Count") + "");
                        } else {
                            countLabel.setTextColor(getResources().getColor(R.color.circle_draw_color));
                            countLabel.setText(circleData.getInt("Count") + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                circleMenuForLabels.addItem(lableView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, true);
            }

            // The activated flag is set by onResponse when checkState is true (a refresh of the
            // reused view), and by the final animation step when it has to fetch again. Otherwise the
            // labels stay hidden here, and the final animation step reveals them.
            if (loadingView.isActivated()) {
                circleMenuForLabels.setVisibility(View.VISIBLE);
                circleMenuForLabels.showViews(false);
                // Swaps in the highlighted image for each group with a positive count; buttons for
                // groups at 0 keep their plain image.
                for (int i = 0; i < ITEM_DRAWABLES.length; ++i) {
                    try {
                        JSONObject circleData = circlesDataMap.get(KEYS[i]);
                        if (circleData != null) {
                            if (circleData.getInt("Count") > 0) {
                                item = (ImageView) getActivity().findViewById(BASE_IMAGE_ID + i);
                                item.setImageResource(ITEM_DRAWABLES_UPDATED[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                circleMenuForLabels.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Refresh used while the labels are already visible. It updates each label and sets the button
     * image to updated or plain by count, so a count dropping to 0 restores the plain image. It
     * runs only when the map holds exactly one entry per button.
     */
    private void setLabels() {
        if (circlesDataMap != null && circlesDataMap.size() == ITEM_DRAWABLES.length) {
            for (int i = 0; i < ITEM_DRAWABLES.length; ++i) {
                // Found by the id assigned in initAndShowLabels, so the labels must have been
                // built before this runs.
                lableView = circleMenuForLabels.findViewById(BASE_LABEL_ID + i);
                TextView countLabel = (TextView) lableView.findViewById(R.id.countLabelTextView);
                countLabel.setTextColor(getResources().getColor(R.color.circle_draw_color));
                countLabel.setTypeface(commonObj.getdefaultFontNumber());
                try {
                    JSONObject circleData = circlesDataMap.get(KEYS[i]);
                    if (circleData != null) {
                        if (circleData.getInt("Count") > 0) {
                            countLabel.setTextColor(getResources().getColor(R.color.ListHeadingColor));
                            countLabel.setText(circleData.getInt("Count") + "");
                            item = (ImageView) getActivity().findViewById(BASE_IMAGE_ID + i);
                            item.setImageResource(ITEM_DRAWABLES_UPDATED[i]);
                        } else {
                            countLabel.setTextColor(getResources().getColor(R.color.circle_draw_color));
                            countLabel.setText(circleData.getInt("Count") + "");
                            item = (ImageView) getActivity().findViewById(BASE_IMAGE_ID + i);
                            item.setImageResource(ITEM_DRAWABLES[i]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs one intro step per timer tick: step 1 scales in the center images, step 2 shows the
     * buttons, and step 4 ends the intro. Any other index does nothing.
     */
    public void performAnimations(final int animationIndex) {
        switch (animationIndex) {
        case 1:
            centerImageView .setVisibility(View.VISIBLE);
            centerBlueCircleImageView.setVisibility(View.VISIBLE);
            // One Animation object is set on both center views, so they scale together over 500 ms
            // with no offset.
            Animation animation = createScaleAnimation(500, 0);
            centerImageView .setAnimation(animation);
            centerBlueCircleImageView.setAnimation(animation);
            break;
        case 2:
            // showing items
            circleMenuForButtons.showViews(true);
            break;
        
        // Last step. If data has arrived, it reveals the labels and highlights groups with counts.
        // Otherwise it shows the loader and fetches again, first clearing old entries.
        case 4:
            isAnimationFinished = true;
            if (isWebserviceFinished) {
                circleMenuForLabels.setVisibility(View.VISIBLE);
                circleMenuForLabels.showViews(false);
                for (int i = 0; i < ITEM_DRAWABLES.length; ++i) {
                    try {
                        JSONObject circleData = circlesDataMap.get(KEYS[i]);
                        if (circleData != null) {
                            if (circleData.getInt("Count") > 0) {
                                item = (ImageView) getActivity().findViewById(BASE_IMAGE_ID + i);
                                item.setImageResource(ITEM_DRAWABLES_UPDATED[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                loadingView.show();
                // No animation step follows, so whichever response arrives first shows the labels.
                loadingView.setActivated(true);
                circlesDataMap.clear();
                getUserCircleData(false);
            }

            break;
        default:
            break;
        }
    }

    /**
     * Scales from zero to full size around the view's center with a decelerating curve. Because
     * fillAfter is false, the view returns to its normal state once the animation ends.
     */
    private static Animation createScaleAnimation(final long duration, final long startoffset) {
        Animation animation;
        AnimationSet animationSetTemp = new AnimationSet(true);
        animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSetTemp.addAnimation(animation);
        animationSetTemp.setDuration(duration);
        animationSetTemp.setStartOffset(startoffset);
        animationSetTemp.setInterpolator(new DecelerateInterpolator());
        animationSetTemp.setFillAfter(false);
        return animationSetTemp;
    }

    /**
     * Fills circlesDataMap from circleValues and skips entries that fail to parse. It then
     * refreshes the labels if they are visible, or builds them if they are hidden.
     */
    void setValues() {
        for (int i = 0; i < circleValues.length(); i++) {
            try {
                JSONObject circle = circleValues.getJSONObject(i);
                circlesDataMap.put(circle.getString("CircleGroupName"), circle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (circleMenuForLabels.getVisibility() == View.VISIBLE) {
            setLabels();
        } else {
            initAndShowLabels();
        }


    }

    /**
     * Fills the map the same way as setValues but leaves the labels alone, then hides the loader.
     */
    void setValuesFromLocalStorage() {
        for (int i = 0; i < circleValues.length(); i++) {
            try {
                JSONObject circle = circleValues.getJSONObject(i);
                circlesDataMap.put(circle.getString("CircleGroupName"), circle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadingView.hide();

        if (isAnimationFinished) {
        }
    }

    @Override
    public void onClick(View v) {
        // A center tap opens the list across all circles (group id 0, name "All Circles"), but
        // only while the labels are visible.
        if (v.getId() == R.id.centerProfileImageView) {
            if (circleMenuForLabels.getVisibility() == View.VISIBLE) {
                Fragment fragment = new FriendListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(TAG_CIRCLE_GROUP_ID, 0);
                bundle.putString(Common.CALLING_FRAGMENT_NAME,"All Circles");
                if (profileId != 0) {
                    bundle.putInt(TAG_USER_PROFILE_ID, profileId);
                } else {
                    bundle.putInt(TAG_USER_PROFILE_ID, mUserData.getUserProfileID());
                }
                fragment.setArguments(bundle);

                activityCallback.onButtonClick(fragment, false);
            }
        }

    }

    /**
     * Fetches the circle counts for profileId, or for the stored UserId when profileId is 0, at
     * BASE_URL + "circle/" + id. With checkState true, the response reveals the labels at once
     * instead of waiting for animation step 4.
     */
    private void getUserCircleData(final boolean checkState) {

        final String requestUrl;
        StringRequest stringRequest = null;
        String circleURL = null;
        try {
            if (profileId != 0) {
                circleURL = Common.BASE_URL + "circle/" + profileId;
            } else {
                circleURL = Common.BASE_URL + "circle/" + commonObj.getIntValue("UserId");
            }
            requestUrl = circleURL;
            stringRequest = new StringRequest(Request.Method.GET, circleURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject resultJsonObject = new JSONObject(response);

                        final ModelQResponseHandler.ModelQResponseError responseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        // Server and logout errors stop here after showing an alert or logging
                        // out, so the counts and flags stay unchanged.
                        if (responseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(responseError.errorMessage);
                            return;
                        } else if (responseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            activityCallback.logoutAfterAlertMessage(responseError.errorMessage);
                            return;
                        }
                        
                        // Replaces the raw body with the result field. If the wrapper fails to
                        // parse, the raw body is tried as the array below.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        circleValues = new JSONArray(response);

                        // Skipped when the fragment is no longer attached, because the label code
                        // calls getActivity().
                        if (circleValues != null && getActivity() != null) {
                            isWebserviceFinished = true;
                            if (checkState) {
                                loadingView.setActivated(true);
                            }
                            setValues();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Hidden after both success and a parse failure; the error listener hides it
                    // as well.
                    loadingView.hide();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(requestUrl, error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each attempt sends the login manager's default headers.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringRequest.setRetryPolicy(new ModelQRetryPolicy());
        // Queued only when the network is available; otherwise nothing is sent and the loader is
        // left as it is.
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(stringRequest);
        }
    }



    /**
     * Fills the whole rectForCircle oval with paint1, because angle1 is a full 360-degree sweep
     * starting at the top.
     */
    public static class DrawCircle extends View{
       public DrawCircle(Context context) {
			super(context);
		}

        @Override
        public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.drawArc(rectForCircle,-90, angle1, false, paint1);  
        }
    }

    public static class DrawCircleView extends View{
        public DrawCircleView(Context context) {
			super(context);
		}

        @Override
        public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        /**
         * Draws the outline arc from the top (-90 degrees) at the current angle, adds 4 degrees
         * and invalidates itself while the sweep is below 360. Starting from 0, that takes 90
         * frames. It also keeps the last canvas in the static canvass field.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        	canvass = canvas;
			if(angle!=360){
				canvas.drawArc(rectForCircle,-90, angle, false, paint);
				angle+=4.0;
				if(angle<360){
					invalidate();
				}
			}
        }
    }
	
	/**
	 * The timer task only posts to the handler, because performAnimations touches views.
	 */
	class UpdateTimeTask extends TimerTask {
        public void run() {
                handler.post(runnable);
        }
    }

    Handler handler = new Handler();

    /**
     * Runs the current step and then advances the index, so repeated posts walk through the steps
     * in order.
     */
    Runnable runnable = new Runnable(){
        public void run() {
            performAnimations(currentAnimationIndex);
            currentAnimationIndex++;
        }
    };

}
