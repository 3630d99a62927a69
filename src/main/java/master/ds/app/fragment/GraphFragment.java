package master.ds.app.fragment;

import strings.StringDecoder;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;

import dev.master.extraplus.vpn.R;

import app.prefs.TrafficStats;
import prefs.TrafficHistory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import z0.f_2;
import z0.g_2;
import z0.h_2;

import tasks.UpdateTask;

public class GraphFragment extends Fragment {
    public static final String seriesColorA=StringDecoder.decode("", "") ;
    public static final String axisColor=StringDecoder.decode("", "") ;
    public static final String seriesColorB=StringDecoder.decode("", "");
    public DecimalFormat numberFormat;
    public List<Long> primaryValues;
    public List<Long> secondaryValues;
    public boolean dataReady = false;
    public LineChart chart;
    public ArrayList<f_2> primaryEntries;
    public ArrayList<f_2> secondaryEntries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.graph, container, false);
        chart = view.findViewById(R.id.chart);


        try {

            initChart();
            dataReady = true;

            Thread myThread = new Thread(new UpdateTask(this));
            myThread.start();

        } catch (Exception e) {
        }

        return view;
    }

    public void updateChart() {

        g_2 chartData = chart.getData();
        toString();

        if(chartData != null) {

            primaryValues = TrafficHistory.sentHistory;
            secondaryValues = TrafficHistory.receivedHistory;
            primaryEntries = new ArrayList<>();
            secondaryEntries = new ArrayList<>();
            formatTotals();
            float yMax = 0;

            for (int i = 0; i < primaryValues.size(); i++) {

                float tv1 = ((float) primaryValues.get(i)) / 1024;
                float tv2 = ((float) secondaryValues.get(i)) / 1024;

                primaryEntries.add(new f_2(i, tv1));
                secondaryEntries.add(new f_2(i, tv2));

                if(yMax < tv1)
                    yMax = tv1;
                if(yMax < tv2)
                    yMax = tv2;

            }

            // Pick the top of the left axis from the largest value
            float scaleTop = 2048;
            String textSuffix=StringDecoder.decode("", "");

            float yActual=256;

            if (!(yMax <= 224)) {
                if (yMax <= 256) {
                    scaleTop = 512;
                } else if (yMax <= 896) {
                    scaleTop = 1024;
                } else if (yMax >= 1024) {
                    if (yMax >= 1792) {
                        scaleTop = yMax < 3584 ? 4096 : yMax < 7168 ? 8192 : yMax < 14336 ? 16384 : 32768;
                    }
                    textSuffix=StringDecoder.decode("", "");
                }
                yActual = scaleTop;
            }

            h_2 set2 = new h_2(secondaryEntries, StringDecoder.decode("", ""));
            set2.z = 3;
            set2.E = 0.2f;
            set2.y = true;
            set2.j = false;
            set2.v = Color.parseColor(StringDecoder.decode("", ""));
            set2.w=5000;
            set2.h0(0.5f);
            set2.j0(0.5f);

            set2.j=false;
            set2.e0(Color.parseColor(seriesColorA));
            set2.i0(0);
            set2.B=0;
            set2.H=false;

            h_2 set1;
            set1 = new h_2(primaryEntries, StringDecoder.decode("", ""));
            set1.z = 3;
            set1.E = 0.2f;
            set1.y = true;

            set1.j = false;

            set1.v = Color.parseColor(StringDecoder.decode("", ""));
            set1.w=5000;
            set1.h0(0.5f);
            set1.j0(0.5f);
            set1.e0(Color.parseColor(seriesColorB));
            set1.i0(0);
            set1.B=0;

            set1.r=Color.rgb(0,102,0);
            set1.j = false;
            set1.H = false;

            toString();
            String maxDown = String.valueOf(numberFormat.format(yMax))+textSuffix;

            y0.g_2 ll1 = new y0.g_2(yMax, maxDown);
            ll1.b(1f);
            ll1.l = new DashPathEffect(new float[]{10f,10f},0);
            ll1.m = 1;
            ll1.a(6f);
            ll1.f = Color.parseColor(axisColor);
            ll1.i = 0;
            ll1.d = Typeface.DEFAULT;

            y0.h_2 xAxis = chart.getXAxis();
            xAxis.B = 2;
            xAxis.n = true;
            xAxis.o = true;
            xAxis.h(0, true);
            xAxis.a(6f);
            xAxis.g(0f);
            xAxis.p = true;
            xAxis.d = Typeface.DEFAULT;
            xAxis.f = Color.parseColor(axisColor);
            xAxis.a = false;
            xAxis.c(5f, 5f, 1f);

            y0.i_2 leftAxis = chart.getAxisLeft();
            leftAxis.h(0, true);
            leftAxis.w = true;
            leftAxis.x = yActual;
            leftAxis.z = Math.abs(yActual - leftAxis.y);
            leftAxis.g(0f);
            leftAxis.c(5f, 5f, 1f);



            leftAxis.r.clear();
            leftAxis.r.add(ll1);
            if (leftAxis.r.size() > 6) {
                Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
            }
            leftAxis.s = true;

            leftAxis.f = Color.parseColor(axisColor);
            leftAxis.a(6f);
            leftAxis.a = false;


            y0.i_2 rightAxis = chart.getAxisRight();
            rightAxis.a=true;

            rightAxis = chart.getAxisRight();
            rightAxis.h(10, true);
            float topAxisValue=yActual/1024f;
            rightAxis.w = true;
            rightAxis.x = topAxisValue;
            rightAxis.z = Math.abs(topAxisValue - rightAxis.y);
            rightAxis.g(0f);
            rightAxis.c(5f, 5f, 1f);
            rightAxis.n = false;
            rightAxis.a(6f);
            rightAxis.f = Color.parseColor(axisColor);

            chartData.i(0);
            chartData.i(1);

            List<?> dataSets = chartData.i;
            if (dataSets != null) {
                dataSets.clear();
            }
            chartData.a();

            chartData.b(set1);
            chartData.i.add(set1);
            chartData.b(set2);
            chartData.i.add(set2);
            chartData.a();

            y0.e_2 legend = chart.getLegend();
            legend.a(6f);
            legend.d = Typeface.SERIF;
            legend.f = 0;

            legend.h=1;
            legend.i=3;
            legend.j=1;
            legend.k=false;


            legend.a=false;

            chart.getDescription().a = false;


            chart.setData(chartData);

            chart.getViewPortHandler().o(5);
            chart.getViewPortHandler().p(5);

            chart.h();
            chart.invalidate();

        }

    }


    @SuppressLint("RestrictedApi")
    public final void initChart() {

        float yValue1;
        float yValue2;

        numberFormat = new DecimalFormat(StringDecoder.decode("", ""));
        primaryValues = TrafficHistory.sentHistory;
        secondaryValues=TrafficHistory.receivedHistory;
        formatTotals();
        primaryEntries= new ArrayList<f_2>();
        secondaryEntries = new ArrayList<f_2>();
        float maxDataValue=0;

        for (int i = 0; i < primaryValues.size(); i++) {

            toString();
            yValue1=((float)primaryValues.get(i))/1024;
            yValue2=((float)secondaryValues.get(i))/1024;


            this.primaryEntries.add(new f_2(i,yValue1));
            this.secondaryEntries.add(new f_2(i,yValue2));
            if(yValue1>maxDataValue)
                maxDataValue=yValue1;
            if(yValue2>maxDataValue)
                maxDataValue=yValue2;
        }


        h_2 set2 = new h_2(primaryEntries, StringDecoder.decode("", ""));

        set2.h0(0f);
        set2.j0(0f);
        set2.j=false;

        set2.e0(Color.GREEN);
        set2.i0(0);
        set2.B=0;


        h_2 set1;
        set1 = new h_2(secondaryEntries, StringDecoder.decode("", ""));

        set1.h0(0f);
        set1.j0(0f);

        set1.j=false;

        set1.e0(Color.RED);
        set1.i0(0);
        set1.B=0;

        ArrayList<d1.e_2> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        toString();
        String maxDown=String.valueOf(numberFormat.format(maxDataValue));
        String maxUp=StringDecoder.decode("", "");
        int downTrafficColor = Color.rgb(237, 91, 91);
        Paint.Style fillUnder = Paint.Style.FILL_AND_STROKE;
        float lineWidth = g1.f_2.c(1.0f);
        DashPathEffect dashStyle = new DashPathEffect(new float[]{10f,10f},0);
        float textSize = g1.f_2.c(6);
        Typeface typeface = Typeface.DEFAULT;

        g_2 data = new g_2(dataSets);

        y0.h_2 xAxis = chart.getXAxis();
        xAxis.B = 2;
        xAxis.h=Color.GREEN;

        y0.i_2 left = chart.getAxisLeft();
        left.a=false;
        y0.i_2 right = chart.getAxisRight();
        right.a=false;

        chart.setData(data);
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        chart.setTouchEnabled(false);
        chart.getViewPortHandler().o(5);
        chart.getViewPortHandler().p(5);
        chart.getDescription().a=false;
        chart.getLegend().a=false;

    }


    public void formatTotals(){

        Long totalDown = TrafficStats.totalDown;
        Long totalUp = TrafficStats.totalUp;
        String suffixDown;
        String suffixUp;


        if (totalDown < 1024) {
            suffixDown = StringDecoder.decode("", "");
        } else if (totalDown < 1048576) {
            numberFormat.format(totalDown / 1024);
        } else if (totalDown >= 1048576) {
            double totalDownValue = totalDown;
            numberFormat.format(totalDownValue / 1048576.0);
        }


        if (totalUp < 1024) {
            suffixUp = StringDecoder.decode("", "");
        } else if (totalUp < 1048576) {
            numberFormat.format(totalUp/1024);

        } else if (totalUp >= 1048576) {
            double totalUpValue = totalUp;
            numberFormat.format(totalUpValue / 1048576.0);
        }
    }
}
