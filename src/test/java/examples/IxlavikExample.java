package examples;

import com.fasterxml.jackson.databind.JsonNode;

import ixlavik.util.JavaBeanUtil;
import ixlavik.util.JsonUtil;
import ixlavik.util.XmlUtil;
import ixlavik.util.entities.ParameterEntity;
import ixlavik.util.hibernate.HibernateDBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's example of the ixlavik library: XML to JSON, a bean filled from a map, saved and
 * queried through the Hibernate DAO (H2 in memory). Run: mvn -q test -Dtest=IxlavikExample
 */
public class IxlavikExample {

	@Test
	public void run() {
		String xml = "<car><plate>A12345</plate><km>8000</km><bought>2015-06-01</bought></car>";
		String plate = XmlUtil.getChildElementText(XmlUtil.getDocument("string", xml).getRootElement(), "plate");
		String json = JsonUtil.fromXml(xml);
		JsonNode node = JsonUtil.loadJsonNode(json);
		System.out.println("JSON: " + json);

		Map<String, Object> in = new HashMap<String, Object>();
		in.put("PLATE", plate);
		in.put("km", JsonUtil.getNodeText(node, "car/km"));
		in.put("bought", JsonUtil.getNodeText(node, "car/bought"));
		Car car = new Car();
		JavaBeanUtil.transMap2Bean(in, car);

		HibernateDBase db = new HibernateDBase();
		db.saveEntity(car);
		ParameterEntity km = new ParameterEntity();
		km.setEntity("km", "Integer", ">", 5000);
		ArrayList<ParameterEntity> where = new ArrayList<ParameterEntity>();
		where.add(km);
		List<?> found = db.getList(Car.class, where, new String[][] { { "plate", "asc" } });
		System.out.println("Saved and found: " + JavaBeanUtil.transBean2Map(found.get(0)));
		System.out.println("As XML: " + XmlUtil.toXml(found.get(0), "yyyy-MM-dd"));
	}
}
