/*
 * Runs a floating overlay window that shows a live match score, polling a URL given in the start
 * intent's "api" extra. Each response arrives on an OkHttp callback thread and is stored in json.
 * updateUIRunnable is then posted to a main-thread Handler to fill the score views, and the next
 * poll is scheduled 10 seconds later. The loop continues while nowApi still refers to the polled
 * URL; a new start or onDestroy replaces it. Dragging moves the window, a tap with under 10 pixels
 * of movement starts PushBridgeServer with the current eventId, and the close button stops the
 * service.
 */
package com.synero.cricketclient.view;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.cricketclient.PushBridgeServer;
import com.synero.cricketclient.R;
import com.synero.cricketclient.rct.js.JSON;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BetFxService extends Service
{
    /**
     * Created in onCreate, which runs on the main thread, so runnables posted here can touch
     * views.
     */
    private Handler handler = null;
    private static final String TAG = "BetFxService=======";
    /**
     * Value of msg_code that marks a usable response; any other value leaves the display as it
     * was.
     */
    private final String CODE_SUCCESSFUL = "0";


    WindowManager mWindowManager;

    WindowManager.LayoutParams wmParams;

    LinearLayout mFloatLayout;

    RelativeLayout mFloatView;

    /**
     * Static so other code can ask whether the overlay is showing without binding; true once the
     * window is added, false after onDestroy.
     */
    private static boolean _isShowView;

    public static boolean isShowView(){
        return _isShowView;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Last 200 response body, written on the OkHttp thread and read by updateUIRunnable.
     */
    String json = null;

    /**
     * URL of the active poll loop; callbacks compare against it to decide whether to continue or
     * update the views.
     */
    String nowApi = "";
    /**
     * Event id from the latest successful response, used when the overlay is tapped.
     */
    String eventId = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "onStartCommand: flags"+flags+"/startId"+startId);
        // Each start carrying an api replaces nowApi and begins a poll; START_NOT_STICKY means the
        // system does not recreate the service after killing it unless new starts are pending.
        if(intent!=null){
            String api = intent.getStringExtra("api");
            if(api != null){
                this.nowApi = api;
                getData(api);
            }
        }
        return Service.START_NOT_STICKY;
    }



    /**
     * Schedules the re-poll on the main thread's handler, so the calling thread is not kept.
     */
    private void onDelayed(String api){
        handler.postDelayed(new Runnable(){
            public void run() {
                //execute the task
                if (api != nowApi){
                    return;
                }
                getData(api);
            }
        }, 10000);
    }

    private void getData(final String api){
        // The request is enqueued from a new thread; OkHttp then runs the callbacks on its own
        // worker thread, so UI work goes through handler.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(api)
                        .get()//默认就是GET请求，可以不写
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        Log.d(TAG, "onFailure: ");
                        // A failed request still schedules the next poll.
                        onDelayed(api);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        // Non-200 answers are not shown; only a body for the URL still in nowApi
                        // is posted to the UI, and the next poll is scheduled either way.
                        if (response.code() == 200) {
                            json = response.body().string();
                            if(nowApi.equals(api)){
                                handler.post(updateUIRunnable);
                            }
                        }
                        response.close();
                        onDelayed(api);
                    }
                });
            }
        };
        new Thread(runnable).start();

    }


    Runnable updateUIRunnable = new Runnable() {
        public void run() {
           //更新UI
            updateUI(json);
        }
    };

    private void updateUI(String json){
        JSON _json = new JSON(json);
        String msg_code = _json.get("msg_code");
        if(!msg_code.equals(CODE_SUCCESSFUL)){
            return;
        }
        JSON res_data = _json.getJsonObj("res_data");
        // match_status defaults to 0; 3 or more shows both team lines in dark text, lower values
        // in grey.
        int  match_status = Integer.valueOf(res_data.get("match_status","0"));
        String homeName = res_data.get("home_short_name","--");
        String awayName = res_data.get("away_short_name","--");
        eventId = res_data.get("event_id");
        TextView score1 = mFloatLayout.findViewById(R.id.score1);
        TextView score2 = mFloatLayout.findViewById(R.id.score2);
        TextView bet_ov = mFloatLayout.findViewById(R.id.bet_ov);
        TextView bet_crr = mFloatLayout.findViewById(R.id.bet_crr);
        // Lines start as "name/--", so a team with no entry in p_list still shows a placeholder.
        score1.setText(homeName+"/--");
        score2.setText(awayName+"/--");
        if(match_status >= 3 ){
            score1.setTextColor(Color.parseColor("#333333"));
            score2.setTextColor(Color.parseColor("#333333"));
        }else{
            score1.setTextColor(Color.parseColor("#999999"));
            score2.setTextColor(Color.parseColor("#999999"));
        }

        List<JSON> p_list = res_data.getJsonList("p_list");
        // With no entries the over and run-rate lines show placeholders and the per-entry loop is
        // skipped.
        if(p_list.size() == 0){
            bet_ov.setText("Ov: --");
            bet_crr.setText("CRR: --");
            return;
        }
        boolean isMultiplePlayer = false;
        // More than two entries are treated as a multi-innings match: the first two set "name:
        // runs", later ones append "&runs", and wickets are added as "/w" unless they are 10.
        if(p_list.size() > 2){
            isMultiplePlayer = true;
        }
        for(int i=0;i<p_list.size(); i++){
            boolean isFirstOne = false;
            JSON p = p_list.get(i);
            int wickets = p.getInteger("wickets");
            String runs = p.get("runs","--");
            String overs = p.get("overs","-");
            String balls = p.get("balls","-");
            String crrNumber = p.get("crrNumber","--");
            // i_home "1" puts the entry on the home line, anything else on the away line.
            boolean i_home = p.get("i_home").equals("1");

            // Example with three entries, home 150 for 10, away 120 for 3, home 80 for 2: score1
            // becomes "H: 150", score2 "A: 120/3", then score1 "H: 150&80/2".
            if(isMultiplePlayer){
                if(i <=1 ){
                    isFirstOne = true;
                }
                if(wickets != 10 ){
                    runs = runs +"/"+wickets;
                }
                if(isFirstOne){//多玩家赛 第一个
                    if(i_home){
                        score1.setText(homeName+": "+runs);
                    }else{
                        score2.setText(awayName+": "+runs);
                    }
                }else{
                    if(i_home){
                        score1.setText(score1.getText()+"&"+runs);
                    }else{
                        score2.setText(score2.getText()+"&"+runs);
                    }
                }
            }else{
                // With one or two entries each line is rewritten as "name: runs/wickets", even
                // when wickets is 10.
                if(i_home){
                    score1.setText(homeName+": "+runs+"/"+wickets);
                }else{
                    score2.setText(awayName+": "+runs+"/"+wickets);
                }
            }

            //末玩家进行颜色要不同
            if(i==p_list.size()-1){
                // The last entry is the current innings: its overs and balls show as, e.g., "Ov:
                // 12.3", its run rate as CRR, and its team line turns dark.
                bet_ov.setText("Ov: "+overs +"."+balls);
                bet_crr.setText("CRR: "+crrNumber);
                if(i_home){
                    score1.setTextColor(Color.parseColor("#333333"));
                }else{
                    score2.setTextColor(Color.parseColor("#333333"));
                }
            }



        }



    }


    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must exist before createFloatView and any poll, since onDelayed and the response
        // callback post through it.
        handler = new Handler();
        Log.i(TAG, "onCreate");
        createFloatView();
    }

    int l_x = 0;
    int l_y = 0;
    double r_x = 0;
    double r_y = 0;
    int barHeight = 25;

    private void createFloatView()
    {
        // Status bar height comes from the system dimen when available, otherwise stays at 25 px;
        // it is subtracted from raw touch y when moving the window.
        int resourceId = getResources().getIdentifier("status_bar_height","dimen","android");
        if (resourceId > 0) {
            barHeight = getResources().getDimensionPixelSize(resourceId);
        }
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);



        // 设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other
            // apps; older versions use TYPE_PHONE.
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }


        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input goes to the window beneath rather than the overlay.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT ;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT ;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // 获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
        // 添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);

        // 浮动窗口按钮
        mFloatView = mFloatLayout
                .findViewById(R.id.content_view);

        Button close = mFloatLayout
                .findViewById(R.id.float_close);
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mFloatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On down, remember the touch offset inside the view and the raw screen point; the
                // down event then also falls through to the move code below.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    l_x = (int) event.getX();
                    l_y = (int) event.getY();
                    r_x = event.getRawX();
                    r_y = event.getRawY();
                }

                // An up within 10 pixels of the down point on both axes counts as a tap and opens
                // the match; every up is consumed without moving the window.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    double _r_y = event.getRawY();
                    if(Math.abs(_r_y -r_y) < 10 ){
                        double _r_x = event.getRawX();
                        if(Math.abs(_r_x -r_x) < 10 ){
                            if(eventId != null){
                                goBet(eventId);
                            }
                        }
                    }

                  return true;
                }



                // getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                wmParams.x = (int) event.getRawX() - l_x;

                // Keeps the finger at the same spot in the view: a down at view point (20, 30),
                // then a move to raw (350, 600) with barHeight 60, gives x 330 and y 510.
                wmParams.y = (int) event.getRawY() - l_y - barHeight;

                // 刷新
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                return true;
            }
        });

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // stopSelf leads to onDestroy, which removes the overlay and ends polling.
                BetFxService.this.stopSelf();
            }
        });
        _isShowView = true;
    }



    private void goBet(String eventID){
        Intent intent = new Intent(this, PushBridgeServer.class);
        Bundle params = new Bundle();
        // The extra carries a JSON string with an empty URL and the event id as matchID under
        // ext_params.
        String jsonData = "{\"URL\":\"\",\"matchID\":\""+eventID+"\"}";
        params.putString("ext_params", jsonData);
        intent.putExtras(params);
        startService(intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing nowApi ends the poll loop; removing the view stops the overlay outliving the service.
        nowApi = "";
        if (mFloatLayout != null)
        {
            mWindowManager.removeView(mFloatLayout);
        }
        _isShowView = false;
    }

}
