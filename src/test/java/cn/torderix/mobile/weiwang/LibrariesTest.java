/*
 * Calls the bundled utility libraries directly under plain JUnit, with no Robolectric runner: XML
 * and JSON conversion, map-to-bean copying, the Hibernate DAO, coordinate conversion and the
 * fast-click guard. The bean and DAO tests both use the Car example class, and the DAO test saves
 * its own three rows before querying them.
 */
package cn.torderix.mobile.weiwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.pc.util.GpsExchangeUtils;
import com.android.pc.util.Handler_Tools;
import com.fasterxml.jackson.databind.JsonNode;

import examples.Car;

import ixlavik.util.JavaBeanUtil;
import ixlavik.util.JsonUtil;
import ixlavik.util.entities.ParameterEntity;
import ixlavik.util.hibernate.HibernateDBase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The vendored libraries' rules that their callers and the README example rest on. */
public class LibrariesTest {

	@Test
	public void xmlBecomesJsonAndBack() {
		String json = JsonUtil.fromXml("<car><plate>A1</plate><km>8</km></car>");
		JsonNode node = JsonUtil.loadJsonNode(json);
		// Node paths are written with slashes and start from the root element.
		assertEquals("A1", JsonUtil.getNodeText(node, "car/plate"));
		assertTrue(JsonUtil.toXml(json).contains("<plate>A1</plate>"));
	}

	@Test
	public void beanMapConvertsTextAndMatchesNamesIgnoringCase() throws Exception {
		Map<String, Object> in = new HashMap<String, Object>();
		// The upper-case key "PLATE" must still fill the plate property. The text values "120" and
		// "2015-06-01" must be converted into the Integer and Date fields.
		in.put("PLATE", "B2");
		in.put("km", "120");
		in.put("bought", "2015-06-01");
		Car car = new Car();
		JavaBeanUtil.transMap2Bean(in, car);
		assertEquals("B2", car.getPlate());
		assertEquals(Integer.valueOf(120), car.getKm());
		// The expected date is parsed with the same pattern in the default time zone, so the
		// comparison holds wherever the test runs.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2015-06-01"), car.getBought());
		assertEquals("B2", JavaBeanUtil.transBean2Map(car).get("plate"));
	}

	@Test
	public void daoSavesAndQueriesWithConditionsAndOrder() {
		HibernateDBase db = new HibernateDBase();
		for (String[] row : new String[][] { { "Z9", "900" }, { "M5", "50" }, { "C3", "700" } }) {
			Car car = new Car();
			car.setPlate(row[0]);
			car.setKm(Integer.valueOf(row[1]));
			db.saveEntity(car);
		}
		ParameterEntity km = new ParameterEntity();
		// The condition km > 100 keeps Z9 (900) and C3 (700) and drops M5 (50). Ordering by plate
		// descending puts Z9 ahead of C3.
		km.setEntity("km", "Integer", ">", 100);
		ArrayList<ParameterEntity> where = new ArrayList<ParameterEntity>();
		where.add(km);
		List<?> found = db.getList(Car.class, where, new String[][] { { "plate", "desc" } });
		assertEquals(2, found.size());
		assertEquals("Z9", ((Car) found.get(0)).getPlate());
		assertEquals("C3", ((Car) found.get(1)).getPlate());

		// a failed query leaves no transaction open: the next one works
		try {
			// Selecting an unknown field makes the query throw, and the same conditional query is
			// then repeated to show the DAO still answers.
			db.getList("select nosuchfield from Car");
			fail();
		} catch (RuntimeException expected) {
		}
		assertEquals(2, db.getList(Car.class, where, new String[][] { { "plate", "desc" } }).size());
	}

	@Test
	public void coordinateConversionRoundTripsWithinAMetre() {
		String[] bd = GpsExchangeUtils.gcj2bd(116.404, 39.915).split(",");
		String[] back = GpsExchangeUtils.bd2gcj(Double.parseDouble(bd[0]), Double.parseDouble(bd[1])).split(",");
		assertEquals(116.404, Double.parseDouble(back[0]), 1e-5);
		assertEquals(39.915, Double.parseDouble(back[1]), 1e-5);
		// The converted point must move by more than 0.005 degrees, so a conversion that returned
		// its input unchanged could not pass the round trip.
		assertTrue(Math.abs(Double.parseDouble(bd[0]) - 116.404) > 0.005);
	}

	@Test
	public void fastClickGuardRejectsASecondClickWithinASecond() throws Exception {
		// Sleeping past one second puts any earlier click recorded by the guard out of range, so
		// the first call is not a fast click and the call right after it is.
		Thread.sleep(1100);
		assertFalse(Handler_Tools.isFastClick());
		assertTrue(Handler_Tools.isFastClick());
	}
}
