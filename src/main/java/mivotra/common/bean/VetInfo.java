/*
 * Serializable expert bean, filled from JSON by init in two passes. The first pass uses reflection
 * to copy each declared field whose name is a JSON key: int and boolean fields are read natively
 * and all others as strings. The second pass reads a products array to supply the consult and
 * appointment products. toString prints the profile fields, type and isFavor, but not the counts
 * or products.
 */
package mivotra.common.bean;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VetInfo  implements Serializable{
	private static final long serialVersionUID = 6851895872936891139L;
	
	public String uid,real_name,photo,company,office,skill,summary,level,influence;
	public int type;
	public boolean isFavor;
	/**
	 * The three counts are strings and stay "0" when the JSON lacks them.
	 */
	public String admireNum="0";
	public String appointNum="0";
	public String consultNum="0";

	public Product consult,appointment;
	
	
	public void init(JSONObject userJob) {
		if(userJob!=null){
			Field[] field=this.getClass().getDeclaredFields();
			for(int j=0;j<field.length;j++){
				String fieldName=field[j].getName();
				Log.e("fieldName",fieldName);
				if(userJob.has(fieldName)){
					String fieldType=field[j].getGenericType().toString().trim();
						try {
							// consult and appointment are Product fields, so setting a string into
							// them throws and is only printed; they are filled only by the
							// products pass.
							if(fieldType.equals("int"))
								field[j].setInt(this, userJob.getInt(fieldName));
							else if(fieldType.equals("boolean"))
								field[j].setBoolean(this, userJob.getBoolean(fieldName));
							else
								field[j].set(this, userJob.getString(fieldName));
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			}
			if(userJob.has("products")){
				try {
				 JSONArray arr=	userJob.getJSONArray("products");
				 
					// A bad entry, such as one without a type object, ends the loop; products read
					// before it are kept.
					for(int i=0;i<arr.length();i++){
					JSONObject job=	arr.getJSONObject(i);
					 int id=job.getJSONObject("type").getInt("id");
					 // Type id 4 fills consult and 5 fills appointment. Other ids are skipped, and
					 // a later entry with the same id replaces an earlier one.
					 if(id==4){
						 consult=new Product();
						 consult.init(job);
					 }else if(id==5){
						 appointment=new Product();
						 appointment.init(job);
					 }
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VetInfo [uid=");
		builder.append(uid);
		builder.append(", real_name=");
		builder.append(real_name);
		builder.append(", photo=");
		builder.append(photo);
		builder.append(", company=");
		builder.append(company);
		builder.append(", office=");
		builder.append(office);
		builder.append(", skill=");
		builder.append(skill);
		builder.append(", summary=");
		builder.append(summary);
		builder.append(", level=");
		builder.append(level);
		builder.append(", influence=");
		builder.append(influence);
		builder.append(", type=");
		builder.append(type);
		builder.append(", isFavor=");
		builder.append(isFavor);
		builder.append("]");
		return builder.toString();
	}
	
}
