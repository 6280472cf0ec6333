// Chart area of the power profiler: one dockable graph per signal (CH1/CH2 current, charge, CH3/CH4 current or voltage,
// digital triggers) on a common time window, with the chart tools (select/move, measure, time markers) and snapshots.
package com.brivelio.ui;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.themes.color.TabColor;
import bibliothek.gui.dock.util.Priority;

import com.Framework.DataType;
import com.Framework.ToolSettings;
import com.Framework.Main.ToolboxMain;
import com.app.settings.DockableToggleComponent;
import com.app.settings.MenuAction;
import com.soldavia.PlotCursor;
import com.soldavia.TimeCursor;
import com.soldavia.TimeMarker;
import com.torvinor.trace.AbstractCurrentTrace;
import com.torvinor.trace.DataPoint;
import com.torvinor.trace.Pmm2Panel;
import com.torvinor.trace.PowerProfilerPanel;
import com.v.settings.PlotItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class PlotModel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Exponent step of one zoom step of a graph's value axis: the window halves or doubles. */
	public static final double ZOOM_STEP = 1;

	/** Widths (ms) of the time window items; the last item instead shows the whole capture. */
	private static final double[] TIME_SPANS = {0.1, 1, 10, 100, 1000, 10000, 60000};

	final PowerProfilerPanel session;
	double widthScale = 1.0;
	double heightScale = 1.0;
	MouseEvent lastMouseEvent;

	private final DockFrontend frontend = new DockFrontend();
	private final SplitDockStation station = new SplitDockStation();
	private final Map<MenuAction, GraphDockable> graphs = new LinkedHashMap<MenuAction, GraphDockable>();
	private final ZoomChartPanel currentGraph;
	private final ZoomChartPanel chargeGraph;
	private final ZoomChartPanel current2Graph;
	private final ZoomChartPanel current3Graph;
	private final ZoomChartPanel voltage1Graph;
	private final ZoomChartPanel voltage2Graph;
	private final ZoomChartPanel digitalGraph;

	private Color currentColor = new Color(31, 119, 180, 153);
	private Color chargeColor = new Color(44, 160, 44, 153);
	private Color ch3CurrentColor = new Color(255, 127, 14, 153);
	private Color ch3VoltageColor = new Color(148, 103, 189, 153);
	private Color ch4CurrentColor = new Color(214, 39, 40, 153);
	private Color ch4VoltageColor = new Color(140, 86, 75, 153);
	private final Color[] triggerColors = new Color[ToolSettings.triggerCount];

	private ChartToolMode toolMode = ChartToolMode.Select;
	private ChannelPair channelPair = ChannelPair.Current1AndCharge;
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

	private PlotCursor activeCursor;
	private TimeCursor measureCursor;
	/** User time markers and the markers of capture events; events are added by the acquisition thread. */
	private final List<TimeMarker> markers = new CopyOnWriteArrayList<TimeMarker>();

	private final JRadioButtonMenuItem[] timeItems = new JRadioButtonMenuItem[TIME_SPANS.length + 1];
	private double timeLower = 0;
	private double timeUpper = 1;
	/** Set once the user zooms or pans the time window; the time window items clear it. */
	private boolean timeManual = false;

	public PlotModel(PowerProfilerPanel session) {
		super(new BorderLayout());
		this.session = session;
		for (int i = 0; i < triggerColors.length; i++) {
			Color c = Color.getHSBColor((float) i / triggerColors.length, 0.8f, 0.8f);
			triggerColors[i] = new Color(c.getRed(), c.getGreen(), c.getBlue(), 153);
		}
		JMenu timeMenu = new JMenu("Time window");
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < timeItems.length; i++) {
			timeItems[i] = new JRadioButtonMenuItem(i < TIME_SPANS.length ? formatSpan(TIME_SPANS[i]) : "Whole capture");
			timeItems[i].addActionListener(e -> applySettings());
			group.add(timeItems[i]);
			timeMenu.add(timeItems[i]);
		}
		timeItems[TIME_SPANS.length].setSelected(true);

		currentGraph = createGraph(MenuAction.PP_Current1Graph, "CH1/CH2 Current", PlotItem.Current1, SeriesType.Current1, "Current (mA)", new CurrentTooltipGenerator(this));
		chargeGraph = createGraph(MenuAction.PP_ChargeGraph, "Charge", PlotItem.Current1, SeriesType.Charge, "Charge (uC)", new ChargeTooltipGenerator(this));
		current2Graph = createGraph(MenuAction.PP_Current2Graph, "CH3 Current", PlotItem.Plot_ch3, SeriesType.Current2, "Current (mA)", null);
		voltage1Graph = createGraph(MenuAction.PP_Voltage1Graph, "CH3 Voltage", PlotItem.Plot_ch3, SeriesType.Voltage, "Voltage (V)", null);
		current3Graph = createGraph(MenuAction.PP_Current3Graph, "CH4 Current", PlotItem.Plot_ch4, SeriesType.Current2, "Current (mA)", null);
		voltage2Graph = createGraph(MenuAction.PP_Voltage2Graph, "CH4 Voltage", PlotItem.Plot_ch4, SeriesType.Voltage, "Voltage (V)", null);
		digitalGraph = createGraph(MenuAction.PP_DigitalGraph, "Digital", PlotItem.Digital, SeriesType.Digital, "Trigger", new SeriesTooltipGenerator(this));
		currentGraph.getPopupMenu().add(timeMenu);

		frontend.addRoot("plots", station);
		SplitDockGrid grid = new SplitDockGrid();
		int row = 0;
		for (Map.Entry<MenuAction, GraphDockable> entry : graphs.entrySet()) {
			frontend.addDockable(entry.getKey().toString(), entry.getValue());
			frontend.setHideable(entry.getValue(), true);
			grid.addDockable(0, row++, 1, 1, entry.getValue());
		}
		station.dropTree(grid.toTree());
		// the Default View button of the ribbon loads this layout again
		frontend.save("PowerChartPanel_default");
		frontend.addFrontendListener(new DockVisibilityListener(this));
		frontend.getController().getColors().publish(Priority.CLIENT, TabColor.KIND_TAB_COLOR, new TabColorBridge(this));
		add(station.getComponent(), BorderLayout.CENTER);
		setBorder(new GradientBorder(this, 2, 2, 2, 2));

		// graphs whose toggle in the ribbon is off start detached
		for (Map.Entry<MenuAction, GraphDockable> entry : graphs.entrySet()) {
			DockableToggleComponent toggle = toggleOf(entry.getKey());
			if (toggle != null && toggle.getToggleBox() != null && !toggle.getToggleBox().isSelected()) {
				entry.getValue().detach();
			}
		}
		session.getCurrentChannel().setCursorSink(new StepListener(this, session, session.getCurrentChannel()));
		session.getSecondaryCurrentChannel().setCursorSink(new StepListener(this, session, session.getSecondaryCurrentChannel()));
	}

	private static String formatSpan(double ms) {
		return ms >= 1000 ? String.format("%.0f s", ms / 1000) : String.format("%s ms", ms < 1 ? String.valueOf(ms) : String.format("%.0f", ms));
	}

	private static DockableToggleComponent toggleOf(MenuAction action) {
		if (ToolboxMain.getNorthPanel() == null || ToolboxMain.getNorthPanel().getCommandButtons() == null) {
			return null;
		}
		Object component = ToolboxMain.getNorthPanel().getCommandButtons().get(action);
		return component instanceof DockableToggleComponent ? (DockableToggleComponent) component : null;
	}

	private ZoomChartPanel createGraph(MenuAction action, String title, PlotItem item, SeriesType type, String rangeLabel, XYToolTipGenerator tooltips) {
		XYItemRenderer renderer = type == SeriesType.Digital ? new XYStepRenderer() : new XYLineAndShapeRenderer(true, false);
		if (tooltips != null) {
			renderer.setBaseToolTipGenerator(tooltips);
		}
		XYPlot plot = new XYPlot(new XYSeriesCollection(), new NumberAxis("Time (ms)"), new NumberAxis(rangeLabel), renderer);
		JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		final ZoomChartPanel panel = new ZoomChartPanel(this, item, type, chart, title);
		panel.addMouseMotionListener(new ChartMouseMoveListener(this, panel));
		panel.addMouseWheelListener(new ChartWheelListener(this, panel));
		panel.addComponentListener(new ChartResizeListener(this, panel));
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				onChartMouseClicked(panel, e);
			}
		});
		graphs.put(action, new GraphDockable(panel, title, null));
		return panel;
	}

	public DockFrontend getFrontend() {
		return frontend;
	}

	/**
	 * The profiler panel holding the primary and secondary traces the graphs show.
	 */
	public PowerProfilerPanel getTraceSet() {
		return session;
	}

	public PlotCursor getActiveCursor() {
		return activeCursor;
	}

	public ChartToolMode getToolMode() {
		return toolMode;
	}

	public void setToolMode(ChartToolMode mode) {
		toolMode = mode;
		activeCursor = null;
		fireChanged();
	}

	public ChannelPair getChannelPair() {
		return channelPair;
	}

	public void setChannelPair(ChannelPair pair) {
		channelPair = pair;
		fireChanged();
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	private void fireChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : changeListeners) {
			listener.stateChanged(event);
		}
	}

	/* time window */

	private AbstractCurrentTrace[] allTraces() {
		return new AbstractCurrentTrace[] {session.getCurrentChannel(), session.getSecondaryCurrentChannel(), session.getCh3Channel(),
				session.getSecondaryCh3Channel(), session.getCh4Channel(), session.getSecondaryCh4Channel(), session.getDigitalChannel(),
				session.getSecondaryDigitalChannel()};
	}

	private double dataStart() {
		double start = Double.MAX_VALUE;
		for (AbstractCurrentTrace trace : allTraces()) {
			if (trace != null && trace.size() > 0) {
				start = Math.min(start, trace.getFirstValue());
			}
		}
		return start == Double.MAX_VALUE ? 0 : start;
	}

	private double dataEnd() {
		double end = -Double.MAX_VALUE;
		for (AbstractCurrentTrace trace : allTraces()) {
			if (trace != null && trace.size() > 0) {
				end = Math.max(end, trace.getLastTimeValue());
			}
		}
		return end == -Double.MAX_VALUE ? 1 : end;
	}

	private void fitTimeWindow() {
		timeUpper = dataEnd();
		timeLower = dataStart();
		for (int i = 0; i < TIME_SPANS.length; i++) {
			if (timeItems[i].isSelected()) {
				timeLower = timeUpper - TIME_SPANS[i];
			}
		}
		if (timeUpper <= timeLower) {
			timeUpper = timeLower + 1;
		}
	}

	/** Width of the time window (ms). */
	public double getScaleNumerator() {
		return timeUpper - timeLower;
	}

	/** Length of the capture (ms); the ratio to the window picks the level of detail. */
	public double getScaleDenominator() {
		double span = dataEnd() - dataStart();
		return span > 0 ? span : 1;
	}

	private double levelOfDetail() {
		return session.isEnableLod() ? Math.min(1.0, getScaleNumerator() / getScaleDenominator()) : 0.0;
	}

	/**
	 * Shows the time window item selected (the newest span, or the whole capture) again.
	 */
	public void applySettings() {
		timeManual = false;
		redraw();
	}

	public JRadioButtonMenuItem getFirstItem() {
		return timeItems[0];
	}

	public JRadioButtonMenuItem getSecondItem() {
		return timeItems[1];
	}

	public JRadioButtonMenuItem getThirdItem() {
		return timeItems[2];
	}

	public JRadioButtonMenuItem getFourthItem() {
		return timeItems[3];
	}

	public JRadioButtonMenuItem getFifthItem() {
		return timeItems[4];
	}

	public JRadioButtonMenuItem getSixthItem() {
		return timeItems[5];
	}

	public JRadioButtonMenuItem getSeventhItem() {
		return timeItems[6];
	}

	public JRadioButtonMenuItem getEighthItem() {
		return timeItems[7];
	}

	/* drawing */

	/**
	 * Redraws from any thread.
	 */
	public void refresh() {
		if (SwingUtilities.isEventDispatchThread()) {
			redraw();
		} else {
			SwingUtilities.invokeLater(this::redraw);
		}
	}

	/**
	 * After new data (capture or import) the time window follows the data again.
	 */
	public void refreshData() {
		timeManual = false;
		refresh();
	}

	public void redraw() {
		if (!timeManual) {
			fitTimeWindow();
		}
		for (GraphDockable dockable : graphs.values()) {
			if (dockable.getDockParent() != null) {
				drawGraph((ZoomChartPanel) dockable.getOwner());
			}
		}
	}

	private XYSeries series(AbstractCurrentTrace trace, DataType type, int limit) {
		return trace.createSeriesRange(type, levelOfDetail(), timeLower, timeUpper, 0, limit);
	}

	private void drawGraph(ZoomChartPanel panel) {
		XYPlot plot = panel.getChart().getXYPlot();
		plot.clearAnnotations();
		plot.clearDomainMarkers();
		plot.clearRangeMarkers();
		XYSeriesCollection data = new XYSeriesCollection();
		List<Color> colors = new ArrayList<Color>();
		int limit = Math.max(session.getMaxSamplesToDraw(), 2);
		boolean primary = channelPair != ChannelPair.Current2AndCharge;
		boolean secondary = channelPair != ChannelPair.Current1AndCharge;
		if (panel == currentGraph || panel == chargeGraph) {
			DataType type = panel == currentGraph ? DataType.Current : null;
			Color color = panel == currentGraph ? currentColor : chargeColor;
			// series 0 is always the primary trace and series 1 the secondary one, as the tooltips expect
			data.addSeries(series(session.getCurrentChannel(), type, limit));
			data.addSeries(series(session.getSecondaryCurrentChannel(), type, limit));
			colors.add(color);
			colors.add(color.darker());
			plot.getRenderer().setSeriesVisible(0, primary);
			plot.getRenderer().setSeriesVisible(1, secondary);
		} else if (panel == digitalGraph) {
			addAll(data, session.getDigitalChannel().createCursorSeries(levelOfDetail(), timeLower, timeUpper, 0, limit, false), colors);
			addAll(data, session.getSecondaryDigitalChannel().createCursorSeries(levelOfDetail(), timeLower, timeUpper, 0, limit, true), colors);
		} else {
			boolean ch3 = panel.getSeries() == PlotItem.Plot_ch3;
			DataType type = panel.getSeriesType() == SeriesType.Voltage ? DataType.Voltage : DataType.Current;
			AbstractCurrentTrace trace = ch3 ? session.getCh3Channel() : session.getCh4Channel();
			AbstractCurrentTrace second = ch3 ? session.getSecondaryCh3Channel() : session.getSecondaryCh4Channel();
			Color color = ch3 ? (type == DataType.Voltage ? ch3VoltageColor : ch3CurrentColor) : (type == DataType.Voltage ? ch4VoltageColor : ch4CurrentColor);
			// a channel is drawn on the graph of the signal it measures
			if (type.equals(trace.getSignalType())) {
				data.addSeries(series(trace, type, limit));
				colors.add(color);
			}
			if (type.equals(second.getSignalType())) {
				data.addSeries(series(second, type, limit));
				colors.add(color.darker());
			}
		}
		plot.setDataset(data);
		for (int i = 0; i < colors.size(); i++) {
			plot.getRenderer().setSeriesPaint(i, colors.get(i));
		}
		plot.getDomainAxis().setRange(timeLower, timeUpper);
		if (panel.getSeriesType() == SeriesType.Charge || panel.getSeriesType() == SeriesType.Digital) {
			plot.getRangeAxis().setAutoRange(true);
		} else if (panel.getViewUpper() > panel.getViewLower()) {
			plot.getRangeAxis().setRange(panel.getViewLower(), panel.getViewUpper());
		}
		for (TimeMarker marker : markers) {
			marker.draw(panel);
		}
		if (panel == currentGraph || panel == chargeGraph) {
			drawSwCursors(panel, session.getCurrentChannel());
			drawSwCursors(panel, session.getSecondaryCurrentChannel());
		}
		if (measureCursor != null && measureCursor.isVisible()) {
			measureCursor.draw(panel);
		}
	}

	/**
	 * Adds the trigger series, each in the colour of its trigger (series are named after the trigger).
	 */
	private void addAll(XYSeriesCollection data, List series, List<Color> colors) {
		for (Object s : series) {
			data.addSeries((XYSeries) s);
			Color color = Color.GRAY;
			for (int i = 0; i < triggerColors.length; i++) {
				if (((XYSeries) s).getKey().toString().startsWith(Pmm2Panel.getTriggerName(i))) {
					color = triggerColors[i];
				}
			}
			colors.add(color);
		}
	}

	private void drawSwCursors(ChartPanel panel, AbstractCurrentTrace trace) {
		for (int i = 0; i < trace.getCursorCount(); i++) {
			TimeMarker cursor = trace.getCursor(i);
			if (cursor != null && cursor.isVisible() && cursor.getTime() >= timeLower && cursor.getTime() <= timeUpper) {
				cursor.draw(panel);
			}
		}
	}

	/**
	 * Lowest value of the traces of a series, for the automatic value range.
	 */
	public double getMinValue(PlotItem item) {
		double min = Double.MAX_VALUE;
		for (AbstractCurrentTrace trace : tracesOf(item)) {
			if (trace.size() > 0) {
				min = Math.min(min, trace.getMinimum());
			}
		}
		return min == Double.MAX_VALUE ? 0 : min;
	}

	/**
	 * Highest value of the traces of a series, for the automatic value range.
	 */
	public double getMaxValue(PlotItem item) {
		double max = -Double.MAX_VALUE;
		for (AbstractCurrentTrace trace : tracesOf(item)) {
			if (trace.size() > 0) {
				max = Math.max(max, trace.getPeak());
			}
		}
		return max == -Double.MAX_VALUE ? 1 : max;
	}

	private AbstractCurrentTrace[] tracesOf(PlotItem item) {
		switch (item) {
		case Plot_ch3:
			return new AbstractCurrentTrace[] {session.getCh3Channel(), session.getSecondaryCh3Channel()};
		case Plot_ch4:
			return new AbstractCurrentTrace[] {session.getCh4Channel(), session.getSecondaryCh4Channel()};
		case Digital:
			return new AbstractCurrentTrace[] {session.getDigitalChannel(), session.getSecondaryDigitalChannel()};
		default:
			return new AbstractCurrentTrace[] {session.getCurrentChannel(), session.getSecondaryCurrentChannel()};
		}
	}

	/* coordinates */

	/**
	 * Point on the chart (Java2D space of the panel) to data values: x is the time, y the value.
	 */
	public Point2D java2DToValue(Point2D point, ChartPanel panel) {
		XYPlot plot = panel.getChart().getXYPlot();
		Rectangle2D area = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
		return new Point2D.Double(plot.getDomainAxis().java2DToValue(point.getX(), area, plot.getDomainAxisEdge()),
				plot.getRangeAxis().java2DToValue(point.getY(), area, plot.getRangeAxisEdge()));
	}

	/**
	 * Data values to the point on the chart (Java2D space of the panel).
	 */
	public Point2D valueToJava2D(Point2D value, ChartPanel panel) {
		XYPlot plot = panel.getChart().getXYPlot();
		Rectangle2D area = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
		return new Point2D.Double(plot.getDomainAxis().valueToJava2D(value.getX(), area, plot.getDomainAxisEdge()),
				plot.getRangeAxis().valueToJava2D(value.getY(), area, plot.getRangeAxisEdge()));
	}

	private Point2D valueAt(ChartPanel panel, MouseEvent e) {
		return java2DToValue(panel.translateScreenToJava2D(e.getPoint()), panel);
	}

	/* chart tools */

	private PlotCursor cursorNear(DataPoint point, double tolerance) {
		if (measureCursor != null && measureCursor.isNear(point, tolerance)) {
			return measureCursor;
		}
		for (TimeMarker marker : markers) {
			if (marker.isNear(point, tolerance)) {
				return marker;
			}
		}
		return null;
	}

	void onChartMouseMoved(ChartPanel panel, MouseEvent e) {
		if (toolMode != ChartToolMode.Select) {
			return;
		}
		Point2D value = valueAt(panel, e);
		activeCursor = cursorNear(new DataPoint(value.getX(), value.getY(), 0), 0.01 * getScaleNumerator());
		panel.setCursor(activeCursor != null ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : Cursor.getDefaultCursor());
		if (activeCursor != null) {
			activeCursor.handleMouse(panel, e);
		}
	}

	void onChartMouseDragged(ChartPanel panel, MouseEvent e) {
		boolean start = lastMouseEvent == null || lastMouseEvent.getID() != MouseEvent.MOUSE_DRAGGED;
		double x = valueAt(panel, e).getX();
		double previous = lastMouseEvent != null ? valueAt(panel, lastMouseEvent).getX() : x;
		if (toolMode == ChartToolMode.Measure) {
			if (start) {
				measureCursor = new TimeCursor(this, "Measure");
				// the supply voltage turns charge into energy
				measureCursor.setFactor(session.getVoltage());
				measureCursor.setFirstTime(previous);
				activeCursor = measureCursor;
			}
			measureCursor.setSecondTime(x);
		} else if (toolMode == ChartToolMode.AddTimeMarker) {
			if (start) {
				activeCursor = addTimeMarker(x);
			} else if (activeCursor instanceof TimeMarker) {
				((TimeMarker) activeCursor).setTime(x);
			}
		} else if (activeCursor instanceof TimeMarker) {
			((TimeMarker) activeCursor).setTime(x);
		} else if (activeCursor instanceof TimeCursor && ((TimeCursor) activeCursor).isFirstGrabbed()) {
			((TimeCursor) activeCursor).setFirstTime(x);
		} else if (activeCursor instanceof TimeCursor && ((TimeCursor) activeCursor).isSecondGrabbed()) {
			((TimeCursor) activeCursor).setSecondTime(x);
		} else if (!start) {
			// pan: the time under the mouse stays under it
			timeLower += previous - x;
			timeUpper += previous - x;
			timeManual = true;
		}
		redraw();
	}

	void onChartMouseClicked(ChartPanel panel, MouseEvent e) {
		if (toolMode == ChartToolMode.AddTimeMarker && SwingUtilities.isLeftMouseButton(e)) {
			activeCursor = addTimeMarker(valueAt(panel, e).getX());
			redraw();
		}
	}

	private TimeMarker addTimeMarker(double time) {
		TimeMarker marker = new TimeMarker(this, "M" + (markers.size() + 1), time);
		markers.add(marker);
		return marker;
	}

	/**
	 * The wheel zooms the time window around the mouse; with Shift it zooms the value axis of the graph.
	 */
	void onChartMouseWheel(ChartPanel panel, MouseWheelEvent e) {
		if (e.isShiftDown() && panel instanceof ZoomChartPanel) {
			ZoomChartPanel zoomPanel = (ZoomChartPanel) panel;
			zoomPanel.markManual();
			if (e.getWheelRotation() < 0) {
				zoomPanel.zoomIn();
			} else {
				zoomPanel.zoomOut();
			}
		} else {
			double x = valueAt(panel, e).getX();
			double factor = e.getWheelRotation() < 0 ? 0.5 : 2.0;
			timeLower = x - (x - timeLower) * factor;
			timeUpper = x + (timeUpper - x) * factor;
			timeManual = true;
		}
		redraw();
	}

	/**
	 * A software cursor: the stream showed a pulse after the configured run of zero samples.
	 */
	void onStepSample(AbstractCurrentTrace trace, DataPoint sample, int step) {
		trace.addCursor(new TimeMarker(this, "SW" + (trace.getCursorCount() + 1), sample.getTime() + session.getTimeOffsetOfSwCursor()));
	}

	/**
	 * Marks a capture event (breakpoint, UART marker, start or stop of a trigger function) at the sample.
	 */
	public void addMarker(AbstractCurrentTrace trace, DataPoint sample, int type) {
		String label = trace.getSignalType() == DataType.Digital ? "TRIG" : "EV";
		Color color = Color.GRAY;
		if (type == markerType(ToolSettings.memoryMap, "BREAKPOINT")) {
			label = "BP";
			color = Color.RED;
		} else if (type == markerType(ToolSettings.memoryMap, "UART_MARKER")) {
			label = "UART";
			color = Color.BLUE;
		} else if (type == markerType(ToolSettings.constants, "START_TRIGGER_FUNC_MARKER")) {
			label = "START";
			color = new Color(0, 128, 0);
		} else if (type == markerType(ToolSettings.constants, "STOP_TRIGGER_FUNC_MARKER")) {
			label = "STOP";
			color = new Color(225, 69, 4);
		}
		TimeMarker marker = new TimeMarker(this, label, sample.getTime());
		marker.setColor(color);
		markers.add(marker);
		refresh();
	}

	private static int markerType(Map map, String key) {
		Object value = map.get(key);
		return value instanceof Number ? ((Number) value).intValue() : Integer.MIN_VALUE;
	}

	/* data */

	/**
	 * Clears the primary traces with their markers and measurement.
	 */
	public void clearData() {
		session.getCurrentChannel().reset();
		session.getCh3Channel().reset();
		session.getCh4Channel().reset();
		session.getDigitalChannel().reset();
		markers.clear();
		measureCursor = null;
		activeCursor = null;
		refreshData();
	}

	/**
	 * Clears the secondary (imported) traces.
	 */
	public void clearSecondaryData() {
		session.getSecondaryCurrentChannel().reset();
		session.getSecondaryCh3Channel().reset();
		session.getSecondaryCh4Channel().reset();
		session.getSecondaryDigitalChannel().reset();
		refreshData();
	}

	public void hideGraph(MenuAction action) {
		GraphDockable dockable = graphs.get(action);
		if (dockable != null && dockable.getDockParent() != null) {
			dockable.detach();
		}
		DockableToggleComponent toggle = toggleOf(action);
		if (toggle != null && toggle.getToggleBox() != null) {
			toggle.getToggleBox().setSelected(false);
		}
	}

	/* snapshots */

	/**
	 * PNG of the current and charge graphs, one above the other.
	 */
	public void saveImage(String path) throws IOException {
		List<ChartPanel> panels = new ArrayList<ChartPanel>();
		panels.add(currentGraph);
		panels.add(chargeGraph);
		writeImage(path, panels);
	}

	/**
	 * PNG of every graph shown, one above the other.
	 */
	public void saveMultiChannelImage(String path) throws IOException {
		List<ChartPanel> panels = new ArrayList<ChartPanel>();
		for (GraphDockable dockable : graphs.values()) {
			if (dockable.getDockParent() != null) {
				panels.add(dockable.getOwner());
			}
		}
		writeImage(path, panels);
	}

	private void writeImage(String path, List<ChartPanel> panels) throws IOException {
		int width = 1200;
		int height = 300;
		BufferedImage image = new BufferedImage(width, Math.max(1, height * panels.size()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (int i = 0; i < panels.size(); i++) {
			panels.get(i).getChart().draw(g, new Rectangle2D.Double(0, i * height, width, height));
		}
		g.dispose();
		try (OutputStream out = new FileOutputStream(path)) {
			ChartUtilities.writeBufferedImageAsPNG(out, image);
		}
	}

	/* graphs and colours */

	public ZoomChartPanel getCurrent2Graph() {
		return current2Graph;
	}

	public ZoomChartPanel getCurrent3Graph() {
		return current3Graph;
	}

	public ZoomChartPanel getVoltage1Graph() {
		return voltage1Graph;
	}

	public ZoomChartPanel getVoltage2Graph() {
		return voltage2Graph;
	}

	/**
	 * Colour chosen for a graph through its popup menu.
	 */
	void setSeriesColor(PlotItem item, SeriesType type, Color color) {
		if (type == SeriesType.Charge) {
			chargeColor = color;
		} else if (item == PlotItem.Plot_ch3) {
			if (type == SeriesType.Voltage) {
				ch3VoltageColor = color;
			} else {
				ch3CurrentColor = color;
			}
		} else if (item == PlotItem.Plot_ch4) {
			if (type == SeriesType.Voltage) {
				ch4VoltageColor = color;
			} else {
				ch4CurrentColor = color;
			}
		} else {
			currentColor = color;
		}
		redraw();
	}

	public Color[] getTriggerColors() {
		return triggerColors;
	}

	public Color getCurrentColor() {
		return currentColor;
	}

	public void setCurrentColor(Color color) {
		currentColor = color;
	}

	public Color getChargeColor() {
		return chargeColor;
	}

	public void setChargeColor(Color color) {
		chargeColor = color;
	}

	public Color getCh3CurrentColor() {
		return ch3CurrentColor;
	}

	public void setCh3CurrentColor(Color color) {
		ch3CurrentColor = color;
	}

	public Color getCh3VoltageColor() {
		return ch3VoltageColor;
	}

	public void setCh3VoltageColor(Color color) {
		ch3VoltageColor = color;
	}

	public Color getCh4CurrentColor() {
		return ch4CurrentColor;
	}

	public void setCh4CurrentColor(Color color) {
		ch4CurrentColor = color;
	}

	public Color getCh4VoltageColor() {
		return ch4VoltageColor;
	}

	public void setCh4VoltageColor(Color color) {
		ch4VoltageColor = color;
	}
}
