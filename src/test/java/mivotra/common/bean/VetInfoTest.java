package mivotra.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.mivotra.AppTest;

import org.json.JSONObject;
import org.junit.Test;

/** VetInfo.init and Product.init: a vet's fields, and its products of type id 4/5 as consult/appointment. */
public class VetInfoTest extends AppTest {

	/** The seed's vet at this index in 哈尔滨市, as the server sends it. */
	private VetInfo vet(int index) throws Exception {
		JSONObject json;
		synchronized (server.state()) {
			json = new JSONObject(server.state().getAsJsonObject("vets").getAsJsonArray("哈尔滨市").get(index).toString());
		}
		VetInfo vet = new VetInfo();
		vet.init(json);
		return vet;
	}

	@Test
	public void vetWithConsultAndAppointment() throws Exception {
		VetInfo vet = vet(0);
		assertEquals("201", vet.uid);
		assertEquals("王建国", vet.real_name);
		assertEquals("哈尔滨市畜牧兽医站", vet.company);
		assertEquals("猪病防治", vet.skill);
		assertEquals("0", vet.admireNum);
		assertEquals("101", vet.consult.id);
		assertEquals("在线咨询", vet.consult.productName);
		assertEquals("图文咨询，一小时内答复", vet.consult.des);
		assertEquals(30.0, vet.consult.price, 0);
		assertEquals(4, vet.consult.type);
		assertEquals("102", vet.appointment.id);
		assertEquals(200.0, vet.appointment.price, 0);
		assertEquals(5, vet.appointment.type);
	}

	@Test
	public void productsOfOtherTypesAreDropped() throws Exception {
		VetInfo consultOnly = vet(1);
		assertEquals("103", consultOnly.consult.id);
		assertNull(consultOnly.appointment);

		VetInfo other = new VetInfo();
		other.init(new JSONObject("{\"uid\":\"9\",\"products\":[{\"id\":\"1\",\"type\":{\"id\":3}}]}"));
		assertEquals("9", other.uid);
		assertNull(other.consult);
		assertNull(other.appointment);
	}
}
