/*
 * Draws a pie chart as a half-circle gauge. Construction sets a start angle of -180 and a
 * 180-degree range. prepareContentRect centres the circle box on the bottom edge of the view so
 * only its upper half shows, and drawData paints each slice as a wedge. drawValues puts the first
 * and last labels at the left and right ends and places the others radially outside the rim. Both
 * drawing passes walk the data sets in order with one flat counter into the per-entry angle
 * arrays.
 */
package base.stock.chart.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.mod.charts.PieChart;
import com.github.mikephil.charting.mod.data.DataSet;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.data.PieData;
import com.github.mikephil.charting.mod.data.PieDataSet;
import com.github.mikephil.charting.mod.utils.Utils;

import java.util.List;

public class DashboardChart extends PieChart {

    private double indexDegree = 90f;
    private double smallIndexDegree = 90f;
    private String indexLabel;
    private String smallIndexLabel;
    private Paint smallIndexPaint;
    /**
     * When true, x labels are drawn only for the first and last entries; values are drawn as
     * before.
     */
    private boolean justDrawMinMaxXVal = false;

    public void setIndexLabel(String indexLabel) {
        this.indexLabel = indexLabel;
    }

    /**
     * This constructor runs initDashboardChart, so the start angle and total range are set for
     * the half-pie.
     */
    public DashboardChart(Context context) {
        super(context, null);
        this.initDashboardChart();
    }

    public DashboardChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDashboardChart();
    }

    public void setIndexDegree(double indexDegree) {
        this.indexDegree = indexDegree;
    }

    public void setSmallIndexDegree(double smallIndexDegree) {
        this.smallIndexDegree = smallIndexDegree;
    }

    public void setSmallIndexLabel(String smallIndexLabel) {
        this.smallIndexLabel = smallIndexLabel;
    }

    public void setJustDrawMinMaxXVal(boolean justDrawMinMaxXVal) {
        this.justDrawMinMaxXVal = justDrawMinMaxXVal;
    }

    private void initDashboardChart() {
        // Runs in both constructors after the superclass constructor returns.
        this.setHardwareAccelerated(DashboardChart.class, false);
        this.setStartAngle(-180f);
        this.setTotalRange(180f);
    }

    @Override
    protected void init() {
        super.init();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The color is copied from mValuePaint, so this must come
        // after super.init().
        this.smallIndexPaint = new Paint(1);
        this.smallIndexPaint.setColor(this.mValuePaint.getColor());
        this.smallIndexPaint.setTextAlign(Paint.Align.CENTER);
        this.smallIndexPaint.setTextSize(Utils.convertDpToPixel(10f));
        this.smallIndexPaint.setAntiAlias(true);
    }

    public void setSmallIndexTextColor(int color) {
        this.smallIndexPaint.setColor(color);
    }

    @Override
    public void prepareContentRect() {
        super.prepareContentRect();
        // Without data, the superclass layout is left as it is.
        if(this.mDataNotSet) {
            return;
        } else {
            // Full view size: the content rect plus its offsets.
            float w = this.mContentRect.width() + this.mOffsetLeft + this.mOffsetRight;
            float h = this.mContentRect.height() + this.mOffsetTop + this.mOffsetBottom;
            float diameter = this.getDiameter();
            float shift = this.mCurrentData != null?this.mCurrentData.getDataSet().getSelectionShift():0.0F;
            // Two text heights of "A" shrink the circle, leaving room for the labels drawn outside
            // the rim.
            float margin = 2 * Utils.calcTextHeight(this.mValuePaint, "A");
            // The centre is (w/2, h), so the circle sits on the bottom edge and only its top half
            // shows; its radius is diameter - shift - margin, and shift is zero without current
            // data. Example: w 400, h 300, diameter 200, shift 10, margin 30 and offset 0 give the
            // box (40, 140, 360, 460).
            this.mCircleBox.set(w /2.0F - diameter + shift + margin, h - diameter + shift + this.mChartOffsetY + margin, w / 2.0F + diameter - shift - margin, h + diameter - shift - this.mChartOffsetY  - margin);
        }
    }

    @Override
    protected void drawData() {
        if(this.mCurrentData != null) {
            float angle = this.mChartAngle;
            // Counts entries across every data set and serves as the flat index into mDrawAngles.
            int animationIndecator = 0;

            for(int i = 0; i < this.mCurrentData.getDataSetCount(); ++i) {
                PieDataSet dataSet = (PieDataSet)((PieData)this.mCurrentData).getDataSets().get(i);
                List<Entry> entries = dataSet.getEntries();

                for(int j = 0; j < entries.size(); ++j) {
                    float sliceAngle = this.mDrawAngles[animationIndecator];
                    float sliceSpace = dataSet.getSliceSpace();
                    Entry e = entries.get(j);
                    // Highlighted entries are not painted by this loop.
                    if(!this.needsHighlight(e.getXIndex(), i)) {
                        this.mRenderPaint.setColor(dataSet.getColor(j));
                        // Each wedge starts half a slice space past its angle and sweeps half a
                        // space less. With space 2, slice 60 and both phases at 1, consecutive
                        // wedges sit 1 degree apart.
                        this.mDrawCanvas.drawArc(this.mCircleBox, angle + sliceSpace / 2.0F, sliceAngle * this.mPhaseY - sliceSpace / 2.0F, true, this.mRenderPaint);
                    }
                    angle += sliceAngle * this.mPhaseX;
                    ++animationIndecator;
                }
            }

        }
    }

    private float getHypotenuse(float base, float base1) {
        // Length of the diagonal of a base by base1 box; 30 by 40 gives 50.
        return (float) Math.sqrt(base * base + base1 * base1);
    }

    @Override
    protected void drawValues() {
        if(this.mCurrentData != null) {
            // Nothing is drawn when both x labels and y values are turned off.
            if(!this.mDrawXVals && !this.mDrawYValues) {
            } else {
                float angle = this.mChartAngle;
                int animationIndecator = 0;
                PointF center = this.getCenterCircleBox();
                float radius = this.getRadius();
                List<PieDataSet> dataSets = ((PieData)this.mCurrentData).getDataSets();

                for(int i = 0; i < this.mCurrentData.getDataSetCount(); ++i) {
                    List<Entry> entries = ((DataSet<Entry>)dataSets.get(i)).getEntries();

                    // The label count grows with mPhaseX: with 5 entries and a phase of 0.5, only
                    // j 0 to 2 are drawn.
                    for(int j = 0; (float)j < (float)entries.size() * this.mPhaseX; ++j) {
                        float newX;
                        float newY;
                        if (j == 0) {
                            // The first label sits left of the circle, its centre one radius, half
                            // its width and one text height from the centre, and it is raised by
                            // half its height. A single entry also takes this branch.
                            newX = center.x - radius - Utils.calcTextWidth(mValuePaint, mCurrentData.getXVals(j)) / 2 - Utils.calcTextHeight(this.mValuePaint, "A");
                            newY = center.y - Utils.calcTextHeight(mValuePaint, mCurrentData.getXVals(j)) / 2;
                        } else if (j == entries.size() - 1) {
                            // The last label mirrors the first on the right side.
                            newX = center.x + radius + Utils.calcTextWidth(mValuePaint, mCurrentData.getXVals(j)) / 2 + Utils.calcTextHeight(this.mValuePaint, "A");
                            newY = center.y - Utils.calcTextHeight(mValuePaint, mCurrentData.getXVals(j)) / 2;
                        } else {
                            float sliceAngle = this.mDrawAngles[animationIndecator];
                            // distance from the center: radius plus half the diagonal of the label
                            double sliceXBase = getHypotenuse(Utils.calcTextWidth(mValuePaint, mCurrentData.getXVals(j)),
                                    Utils.calcTextHeight(mValuePaint, mCurrentData.getXVals(j))) / 2.0f + radius;
                            // Placing the label centre half its diagonal past the rim keeps every
                            // corner of the label at least one radius from the centre, whatever
                            // the direction.
                            newX = (float) (center.x + sliceXBase * Math.cos(Math.toRadians((angle + this.mAbsoluteAngles[animationIndecator] - sliceAngle / 2.0F) * this.mPhaseY))) ;
                            newY = (float) (center.y + sliceXBase * Math.sin(Math.toRadians((angle + this.mAbsoluteAngles[animationIndecator] - sliceAngle / 2.0F) * this.mPhaseY))) ;
                        }

                        float value = entries.get(j).getVal();
                        String formattedValue;
                        boolean skipVal = false;
                        if(this.mUsePercentValues) {
                            if(this.roundPercentValues) {
                                // The cast truncates, so 12.9 shows as "12%" and values from 0 up
                                // to 1 count as zero for hideZeroValues.
                                skipVal = (int)value == 0;
                                formattedValue = ((int)value + "%");
                            } else {
                                float percent = this.getPercentOfTotal(value);
                                String formattedPercent = this.mFormatValue.format((double) percent);
                                // Percentages under 1e-6 count as zero for hideZeroValues.
                                skipVal = percent < 1.0E-6;
                                formattedValue = (formattedPercent + "%");
                            }
                        } else {
                            formattedValue = this.mFormatValue.format(value);
                        }

                        if(this.mDrawUnitInChart) {
                            // The unit follows the value, after the % sign in percent mode.
                            formattedValue = formattedValue + (mUnit);
                        }

                        if(this.mDrawXVals && this.mDrawYValues) {
                            // ascent is negative, so with ascent -10 and descent 3, off1 is -11.2.
                            // The value then moves down 5.6 and the x label is drawn 11.2 above
                            // it.
                            float off1 = (mValuePaint.ascent() + mValuePaint.descent()) * 1.6F;
                            newY -= off1 / 2.0F;
                            if(!this.hideZeroValues || !skipVal) {
                                this.mDrawCanvas.drawText(formattedValue, newX, newY, this.mValuePaint);
                            }
                            if (!justDrawMinMaxXVal || j == 0 || j == ((PieData) mCurrentData).getXVals().size() - 1)
                                this.mDrawCanvas.drawText(this.mCurrentData.getXVals(j), newX, newY + off1, this.mValuePaint);
                        } else if(this.mDrawXVals && !this.mDrawYValues) {
                            if (!justDrawMinMaxXVal || j == 0 || j == ((PieData) mCurrentData).getXVals().size() - 1)
                                this.mDrawCanvas.drawText(this.mCurrentData.getXVals(j), newX, newY, this.mValuePaint);
                        } else if(!this.mDrawXVals && this.mDrawYValues) {
                            if(!this.hideZeroValues || !skipVal) {
                                this.mDrawCanvas.drawText(formattedValue, newX, newY, this.mValuePaint);
                            }
                        }

                        ++animationIndecator;
                    }
                }

            }
        }
    }

    @Override
    protected void drawAdditional() {
        super.drawAdditional();
        this.drawIndicator();
        this.drawSmallIndicator();
    }

    private void drawSmallIndicator() {
        double rotate = this.smallIndexDegree;
    }

    private double getIndexRotate() {
        if(this.mCurrentData == null) {
            return 0.0D;
        } else if(TextUtils.isEmpty(this.indexLabel)) {
            return this.indexDegree - 90.0D;
        } else {
            float angle = 0.0F;

            for(int i = 0; i < this.mCurrentData.getDataSetCount(); ++i) {
                PieDataSet dataSet = (PieDataSet)((PieData)this.mCurrentData).getDataSets().get(i);
                List entries = dataSet.getEntries();

                for(int j = 0; j < entries.size(); ++j) {
                    float sliceAngle = this.mDrawAngles[j];
                    String label = this.mCurrentData.getXVals(j);
                    if(!TextUtils.isEmpty(label) && label.equals(this.indexLabel)) {
                        return (double)(angle + sliceAngle * this.mPhaseY / 2.0F - 90.0F);
                    }

                    angle += sliceAngle * this.mPhaseX;
                }
            }

            return 0.0D;
        }
    }

    private void drawIndicator() {
    }

}
