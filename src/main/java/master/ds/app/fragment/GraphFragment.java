/*
 * Draws two traffic history series from TrafficHistory as a line chart and keeps it refreshed.
 * onCreateView inflates the layout, lets initChart create the first LineData from the current
 * history, marks dataReady and starts an UpdateTask thread that receives this fragment.
 * updateChart rebuilds both series from the same shared lists, picks an axis top from the peak
 * value, adds a dashed limit line at that peak and swaps new data sets into the chart's existing
 * LineData. initChart must run first, since it creates numberFormat and the LineData that
 * updateChart depends on.
 */
package master.ds.app.fragment;

import strings.StringDecoder;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import dev.master.extraplus.vpn.R;

import app.prefs.TrafficStats;
import prefs.TrafficHistory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tasks.UpdateTask;

public class GraphFragment extends Fragment {
    public static final String seriesColorA=StringDecoder.decode("", "") ;
    public static final String axisColor=StringDecoder.decode("", "") ;
    public static final String seriesColorB=StringDecoder.decode("", "");
    /**
     * Created in initChart; formatTotals and updateChart both call it, so neither may run before
     * initChart.
     */
    public DecimalFormat numberFormat;
    public List<Long> primaryValues;
    public List<Long> secondaryValues;
    /**
     * Set true only once initChart has returned; nothing here resets it.
     */
    public boolean dataReady = false;
    public LineChart chart;
    public ArrayList<Entry> primaryEntries;
    public ArrayList<Entry> secondaryEntries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.graph, container, false);
        chart = view.findViewById(R.id.chart);


        // Any exception from initChart or the thread start is caught here, leaving dataReady false
        // if initChart failed, and the inflated view is returned either way.
        try {

            initChart();
            dataReady = true;

            Thread myThread = new Thread(new UpdateTask(this));
            myThread.start();

        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Does nothing until the chart holds data, which initChart supplies through setData.
     */
    public void updateChart() {

        LineData chartData = chart.getData();

        if(chartData != null) {

            // Both lists are read by index up to the size of the first, so the second must be at
            // least as long or get throws IndexOutOfBoundsException.
            primaryValues = TrafficHistory.sentHistory;
            secondaryValues = TrafficHistory.receivedHistory;
            primaryEntries = new ArrayList<>();
            secondaryEntries = new ArrayList<>();
            formatTotals();
            float yMax = 0;

            for (int i = 0; i < primaryValues.size(); i++) {

                // Each value is divided by 1024 before plotting; for example 3072 becomes 3.0.
                float tv1 = ((float) primaryValues.get(i)) / 1024;
                float tv2 = ((float) secondaryValues.get(i)) / 1024;

                primaryEntries.add(new Entry(i, tv1));
                secondaryEntries.add(new Entry(i, tv2));

                if(yMax < tv1)
                    yMax = tv1;
                if(yMax < tv2)
                    yMax = tv2;

            }

            // Pick the top of the left axis from the largest value
            float scaleTop = 2048;
            String textSuffix=StringDecoder.decode("", "");

            float yActual=256;

            // Traced cases: a peak of 200 keeps yActual at 256; 250 gives 512; 500 gives 1024;
            // 1500 keeps 2048 and switches the suffix; 3000 gives 4096 and 20000 gives 32768. A
            // peak above 896 but below 1024 matches no branch, so the top stays 2048.
            if (!(yMax <= 224)) {
                if (yMax <= 256) {
                    scaleTop = 512;
                } else if (yMax <= 896) {
                    scaleTop = 1024;
                } else if (yMax >= 1024) {
                    if (yMax >= 1792) {
                        // Each threshold is seven eighths of the top it leads to (3584 of 4096,
                        // 7168 of 8192, 14336 of 16384), so the peak always stays below the chosen
                        // top.
                        scaleTop = yMax < 3584 ? 4096 : yMax < 7168 ? 8192 : yMax < 14336 ? 16384 : 32768;
                    }
                    textSuffix=StringDecoder.decode("", "");
                }
                yActual = scaleTop;
            }

            // Here set2 is built from the secondary entries and set1 from the primary ones, the
            // reverse of the pairing in initChart.
            LineDataSet set2 = new LineDataSet(secondaryEntries, StringDecoder.decode("", ""));
            set2.z = 3;
            set2.E = 0.2f;
            set2.y = true;
            set2.j = false;
            set2.v = Color.parseColor(StringDecoder.decode("", ""));
            set2.w=5000;
            set2.h0(0.5f);
            set2.j0(0.5f);
            set2.e0(Color.parseColor(seriesColorA));
            set2.i0(0);
            set2.B=0;
            set2.H=false;

            LineDataSet set1;
            set1 = new LineDataSet(primaryEntries, StringDecoder.decode("", ""));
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
            set1.H = false;

            // The label repeats the peak in numberFormat's pattern followed by the suffix chosen
            // above.
            String maxDown = numberFormat.format(yMax) + textSuffix;

            LimitLine ll1 = new LimitLine(yMax, maxDown);
            ll1.b(1f);
            ll1.l = new DashPathEffect(new float[]{10f,10f},0);
            ll1.m = 1;
            ll1.setTextSize(6f);
            ll1.mTextColor = Color.parseColor(axisColor);
            ll1.i = 0;
            ll1.mTypeface = Typeface.DEFAULT;

            XAxis xAxis = chart.getXAxis();
            xAxis.B = 2;
            xAxis.n = true;
            xAxis.o = true;
            xAxis.h(0, true);
            xAxis.setTextSize(6f);
            xAxis.g(0f);
            xAxis.p = true;
            xAxis.mTypeface = Typeface.DEFAULT;
            xAxis.mTextColor = Color.parseColor(axisColor);
            xAxis.mEnabled = false;
            xAxis.c(5f, 5f, 1f);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.h(0, true);
            leftAxis.w = true;
            leftAxis.x = yActual;
            leftAxis.z = Math.abs(yActual - leftAxis.y);
            leftAxis.g(0f);
            leftAxis.c(5f, 5f, 1f);



            // Clearing first keeps exactly one limit line on the axis however often updateChart
            // runs.
            leftAxis.r.clear();
            leftAxis.r.add(ll1);
            if (leftAxis.r.size() > 6) {
                Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
            }
            leftAxis.s = true;

            leftAxis.mTextColor = Color.parseColor(axisColor);
            leftAxis.setTextSize(6f);
            leftAxis.mEnabled = false;


            YAxis rightAxis = chart.getAxisRight();
            rightAxis.mEnabled = true;
            rightAxis.h(10, true);
            // The right axis shows the same range divided by 1024, so a left top of 512 reads as
            // 0.5.
            float topAxisValue=yActual/1024f;
            rightAxis.w = true;
            rightAxis.x = topAxisValue;
            rightAxis.z = Math.abs(topAxisValue - rightAxis.y);
            rightAxis.g(0f);
            rightAxis.c(5f, 5f, 1f);
            rightAxis.n = false;
            rightAxis.setTextSize(6f);
            rightAxis.mTextColor = Color.parseColor(axisColor);

            // The old sets are removed and the backing list cleared, so the same LineData object
            // is reused while only its sets change.
            chartData.removeDataSet(0);
            chartData.removeDataSet(1);

            List<?> dataSets = chartData.mDataSets;
            if (dataSets != null) {
                dataSets.clear();
            }
            chartData.calcMinMax();

            // set1 is added before set2, so it sits at index 0; limits are recomputed after each
            // addition and once more at the end.
            chartData.calcMinMax(set1);
            chartData.mDataSets.add(set1);
            chartData.calcMinMax(set2);
            chartData.mDataSets.add(set2);
            chartData.calcMinMax();

            Legend legend = chart.getLegend();
            legend.setTextSize(6f);
            legend.mTypeface = Typeface.SERIF;
            legend.mTextColor = 0;

            legend.h=1;
            legend.i=3;
            legend.j=1;
            legend.k=false;


            legend.mEnabled = false;

            chart.getDescription().mEnabled = false;


            // Setting the same LineData again, then notifying and invalidating, makes the chart
            // recompute its limits and redraw with the new sets.
            chart.setData(chartData);

            chart.getViewPortHandler().o(5);
            chart.getViewPortHandler().p(5);

            chart.notifyDataSetChanged();
            chart.invalidate();

        }

    }


    /**
     * Builds the first chart data: both series scaled by 1024, a green and a red line, hidden
     * axes, legend and description, touch input off and a transparent grid background.
     */
    @SuppressLint("RestrictedApi")
    public final void initChart() {

        float yValue1;
        float yValue2;

        // Created before formatTotals runs, because formatTotals calls it.
        numberFormat = new DecimalFormat(StringDecoder.decode("", ""));
        primaryValues = TrafficHistory.sentHistory;
        secondaryValues=TrafficHistory.receivedHistory;
        formatTotals();
        primaryEntries= new ArrayList<Entry>();
        secondaryEntries = new ArrayList<Entry>();
        float maxDataValue=0;

        for (int i = 0; i < primaryValues.size(); i++) {

            yValue1=((float)primaryValues.get(i))/1024;
            yValue2=((float)secondaryValues.get(i))/1024;


            this.primaryEntries.add(new Entry(i,yValue1));
            this.secondaryEntries.add(new Entry(i,yValue2));
            if(yValue1>maxDataValue)
                maxDataValue=yValue1;
            if(yValue2>maxDataValue)
                maxDataValue=yValue2;
        }


        LineDataSet set2 = new LineDataSet(primaryEntries, StringDecoder.decode("", ""));

        set2.h0(0f);
        set2.j0(0f);
        set2.j=false;

        set2.e0(Color.GREEN);
        set2.i0(0);
        set2.B=0;


        LineDataSet set1;
        set1 = new LineDataSet(secondaryEntries, StringDecoder.decode("", ""));

        set1.h0(0f);
        set1.j0(0f);

        set1.j=false;

        set1.e0(Color.RED);
        set1.i0(0);
        set1.B=0;

        // List order fixes each set's index: set1, holding the secondary entries and drawn red, at
        // 0; set2, holding the primary entries and drawn green, at 1.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        String maxUp=StringDecoder.decode("", "");

        LineData data = new LineData(dataSets);

        XAxis xAxis = chart.getXAxis();
        xAxis.B = 2;
        xAxis.h=Color.GREEN;

        YAxis left = chart.getAxisLeft();
        left.mEnabled = false;
        YAxis right = chart.getAxisRight();
        right.mEnabled = false;

        // After this call chart.getData() is non-null, which is what lets updateChart proceed.
        chart.setData(data);
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        chart.setTouchEnabled(false);
        chart.getViewPortHandler().o(5);
        chart.getViewPortHandler().p(5);
        chart.getDescription().mEnabled = false;
        chart.getLegend().mEnabled = false;

    }


    /**
     * Sorts each running total into one of three ranges: below 1024, below 1048576, or larger. The
     * middle range uses long division, so 5000 yields 4 before formatting; the top range divides
     * as a double, so 3145728 yields 3.0.
     */
    public void formatTotals(){

        // Unboxing these Long fields in the comparisons throws NullPointerException if either is
        // null.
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
