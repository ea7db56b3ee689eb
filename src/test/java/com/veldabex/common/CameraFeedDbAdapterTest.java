/*
 * Checks CameraFeedDbAdapter's queries against the bundled data, with "Idaho" stored as the area
 * by AreaTestCase. Each test opens its own adapter. Results are turned into lists of names, so
 * every assert checks the order of the rows as well as their content. The last test writes to the
 * database with a replace, a refused insert and a delete, then reads back what changed.
 */
package com.veldabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraFeedDbAdapterTest extends AreaTestCase {

    /**
     * The context is passed both to the constructor and to open, the same way CameraViewActivity
     * does it.
     */
    private CameraFeedDbAdapter open() {
        return new CameraFeedDbAdapter(context).open(context);
    }

    /**
     * Keeps the adapter's order, so the list comparisons check ordering too.
     */
    private static List<String> names(List<CameraFeed> cameras) {
        List<String> names = new ArrayList<>();
        for (CameraFeed camera : cameras) {
            names.add(camera.getName());
        }
        return names;
    }

    @Test
    public void listsTheAreasAndTheGroupsOfTheStoredArea() {
        CameraFeedDbAdapter db = open();
        // The area list covers more areas than the stored one, while the groups come only from the
        // stored area.
        assertEquals(Arrays.asList("Idaho", "Washington"), db.getUSCameraAreas());
        assertEquals(Arrays.asList("I-84", "I-86", "US-20"), db.getGroups());
    }

    @Test
    public void getCamerasOfAGroupOrTheWholeAreaLeavesOutCamerasWithNoUrl() {
        CameraFeedDbAdapter db = open();
        assertEquals(Arrays.asList("I-84 at Broadway", "I-84 at Eisenman"), names(db.getCameras("I-84", context.getResources())));
        // An empty group name means every camera in the area, so this list is the union of the
        // three groups.
        assertEquals(Arrays.asList("I-84 at Broadway", "I-84 at Eisenman", "I-86 at Pocatello", "US-20 at Idaho Falls"),
                names(db.getCameras("", context.getResources())));
    }

    @Test
    public void anEmptyOrMissingAreaFallsBackToTheVariantsArea() {
        // Both an empty area and a removed key (putString with null removes it) must resolve to
        // the same area, shown by I-86 still giving its single camera.
        storeArea("");
        assertEquals(Arrays.asList("I-86 at Pocatello"), names(open().getCameras("I-86", context.getResources())));
        storeArea(null);
        assertEquals(Arrays.asList("I-86 at Pocatello"), names(open().getCameras("I-86", context.getResources())));
    }

    @Test
    public void getCameraGivesTheAddressOfAVideoOrAnImageFeed() {
        CameraFeedDbAdapter db = open();
        CameraFeed video = db.getCamera("US-20 at Idaho Falls");
        // The type decides which screen a list opens: "video" goes to CameraVideoViewActivity, as
        // ScreensTest shows.
        assertEquals("video", video.getType());
        assertEquals("http://localhost/idaho/us20-idaho-falls.m3u8", video.getUrl());
        CameraFeed image = db.getCamera("I-84 at Broadway");
        assertEquals("image", image.getType());
        assertEquals("http://localhost/idaho/i84-broadway.jpg", image.getUrl());
        assertEquals("I-84", image.getGroupName());
    }

    @Test
    public void restAreasAreFoundThroughTheStatesAbbreviation() {
        List<RestAreaFeed> restAreas = open().getRestAreas();
        assertEquals(2, restAreas.size());
        assertEquals("Boise Rest Area", restAreas.get(0).getName());
        assertEquals("Bliss Rest Area", restAreas.get(1).getName());
        // A rest area with no info gives an empty string, not null.
        assertEquals("", restAreas.get(1).getInfo());
    }

    @Test
    public void locationsOfTheAreaLeaveOutThoseWithNoPlace() {
        List<LocationFeed> locations = open().getLocations();
        // Only three of the area's places have a position, and lat and zoom come back as the
        // strings that were stored.
        assertEquals(3, locations.size());
        assertEquals("Boise", locations.get(0).getName());
        assertEquals("43.6150", locations.get(0).getLat());
        assertEquals("11", locations.get(0).getZoom());
        assertEquals("Pocatello", locations.get(2).getName());
    }

    @Test
    public void addCameraReplacesAFeedOfTheSameNameAndRefusesOneWithNoPlace() {
        CameraFeedDbAdapter db = open();
        CameraFeed camera = db.getCamera("I-84 at Broadway");
        camera.setUrl("http://localhost/idaho/i84-broadway-2.jpg");
        // Adding a feed whose name already exists returns the existing row's id. The group still
        // counting 2 cameras afterwards shows the row was replaced, not duplicated.
        assertEquals(Long.valueOf(camera.getId()), db.addCamera(context.getResources(), camera));
        assertEquals("http://localhost/idaho/i84-broadway-2.jpg", db.getCamera("I-84 at Broadway").getUrl());
        assertEquals(2, db.getCameras("I-84", context.getResources()).size());

        // A latitude of "0" counts as having no place, so the add returns -1 and nothing is
        // stored.
        camera.setLat("0");
        assertEquals(Long.valueOf(-1), db.addCamera(context.getResources(), camera));

        assertTrue(db.deleteCamera("I-84 at Eisenman"));
        // A second delete of the same name returns false because the row is already gone.
        assertFalse(db.deleteCamera("I-84 at Eisenman"));
        assertEquals(Arrays.asList("I-84 at Broadway"), names(db.getCameras("I-84", context.getResources())));
    }
}
