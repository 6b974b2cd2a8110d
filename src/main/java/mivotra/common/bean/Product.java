/*
 * Serializable product bean, filled from a JSON object by init and printed by toString. init walks
 * the declared fields by reflection. For each field whose name is also a JSON key, it copies the
 * value according to the field's type: String, int or double. The type field is read from a nested
 * object's id. A field whose value cannot be read keeps its previous value, because each failure
 * is only printed.
 */
package mivotra.common.bean;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Serializable{

	private static final long serialVersionUID = 6851895872936891139L;
	
    public String id, categories;
    public int channel;
    public String cover, des, officeIds, photo;
    public double price;
    public String  productName;
    public int type;
    public String  stutas;
    
    /**
     * A null object does nothing. JSON keys with no matching field are ignored, and so are fields
     * of any other type.
     */
    public void init(JSONObject userJob) {
		if(userJob!=null){
			Field[] field=this.getClass().getDeclaredFields();
			for(int j=0;j<field.length;j++){
				String fieldName=field[j].getName();
				Log.e("fieldName---"+userJob.has(fieldName),fieldName);
				if(userJob.has(fieldName)){
					// getGenericType gives "class java.lang.String" for String fields and a bare
					// "int" or "double" for primitives; the branches below compare against these
					// strings.
					String fieldType=field[j].getGenericType().toString().trim();
					Log.e("fieldType",fieldName+"--"+fieldType);
					// For {"type":{"id":4}} this sets type to 4 and skips the rest. If type is not
					// an object, the failure is printed and the int branch below reads it as a
					// plain number.
					if(TextUtils.equals(fieldName, "type")){
						try {
							field[j].set(this, userJob.getJSONObject(fieldName).getInt("id"));
							continue;
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// getString turns non-string values into text, so a JSON number 12 becomes
					// "12".
					if (fieldType.equals("class java.lang.String")) {
						try {
							field[j].set(this, userJob.getString(fieldName));	
							Log.e("String-"+fieldName, userJob.getString(fieldName)+""); 
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}else if (fieldType.equals("int")) {
						try {
							field[j].set(this, userJob.getInt(fieldName));
							Log.e("Integer-"+fieldName, userJob.getInt(fieldName)+""); 

						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(fieldType.equals("double")){
						try {
							Log.e("Double-"+fieldName, userJob.getDouble(fieldName)+""); 
							field[j].set(this, userJob.getDouble(fieldName));
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
    @Override
    public String toString() {
    	return "Product [id=" + id + ", categories=" + categories + ", channel="
    			+ channel + ", cover=" + cover + ", des=" + des + ", officeIds="
    			+ officeIds + ", photo=" + photo + ", price=" + price
    			+ ", productName=" + productName + ", type=" + type
    			+ ", stutas=" + stutas + "]";
    }
}
