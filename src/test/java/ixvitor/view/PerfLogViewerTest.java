/*
 * Records a run's timings, then checks that the performance log viewer shows them. A run "Nightly
 * load" holding three iterations of "Read a line" is dumped under 4242. The viewer at index 0 for
 * 4242 shows both step names, and for 4343, where nothing was dumped, it shows the no-information
 * text.
 */
package ixvitor.view;

import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;

import org.junit.Test;

import quaneza.common.WidgetRequests;

/**
 * The performance log viewer shows the timings a run wrote: its steps, nested, with their times
 * and counts.
 */
public class PerfLogViewerTest {

    @Test
    public void showsTheStepsOfARun() throws Exception {
        TestDB.createSchema();
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        // The begin and end calls bracket the run, and the three iterations nest inside it.
        ctx.getPerfLog().begin("Nightly load");
        for (int i = 0; i < 3; i++) {
            ctx.getPerfLog().beginIteration("Read a line");
            ctx.getPerfLog().endIteration("Read a line");
        }
        ctx.getPerfLog().end("Nightly load");
        // Writes the collected timings under 4242, which the viewer reads back below.
        ctx.getPerfLog().dump(4242, "nightly", "load");

        String html = PerfLogViewer.getPerfLogDetailByScheduleIndex(ctx, WidgetRequests.request(), 0, 4242, false);
        assertTrue(html, html.contains("Nightly load"));
        assertTrue(html, html.contains("Read a line"));
        String none = PerfLogViewer.getPerfLogDetailByScheduleIndex(ctx, WidgetRequests.request(), 0, 4343, false);
        assertTrue(none, none.contains("No Performance Information Available"));
    }
}
