/*
 * JPA entity for the ixlavik example: a generated Long id plus a plate, a mileage and a purchase
 * date. Each field has a plain getter and setter, which the example's bean-map utilities and
 * Hibernate DAO read and write.
 */
package examples;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/** The entity of the ixlavik example (mapped in src/test/resources/hibernate.cfg.xml). */
@Entity
public class Car {
	@Id
	@GeneratedValue
	private Long id;
	private String plate;
	private Integer km;
	private Date bought;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public Integer getKm() {
		return km;
	}

	public void setKm(Integer km) {
		this.km = km;
	}

	public Date getBought() {
		return bought;
	}

	public void setBought(Date bought) {
		this.bought = bought;
	}
}
