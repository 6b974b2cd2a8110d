/*
 * Builds one signed request. The constructor resolves the target URL, gets the header map from
 * of.Z, and fills the params object taken from extras with session, client, version and timestamp
 * fields. It then signs the finished params. Signing must come last, because signWith and
 * signature both serialise params as it stands at that moment. The no-argument constructor leaves
 * every field unset.
 */
package a;

import android.content.Context;
import android.os.Build;

import g.V;
import g.of;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Request{

	public Map<String,String> headers;
	public JSONObject params;
	public Map<String,Object> extras;
	
	/**
	 * Returns null for a null source; an unknown encoding name becomes an IllegalStateException
	 * that names it.
	 */
	public static byte[] toBytes(String source, String enc) {
		try {
			return source == null ? null : source.getBytes(enc);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(enc + ": " + e);
		}
	}
	
	public String sign;
	public String url;
	public int method;
	public String prefix;
	/**
	 * 构造器初始化
	 * */
	public Request(Context mContext,int method,String prefix,String actionUrl,Map<String,Object> extras){

		this.method=method;
		this.prefix=prefix;
		this.extras=extras;
		
		V pref = new V(mContext);
		
			// prefix and actionUrl must be non-null. For the api or file prefixes, a relative
			// actionUrl such as /8/find is appended to the api value from pref, which falls back
			// to a fixed HTTPS base; any other URL is used unchanged.
			if(prefix.equals("api")||prefix.equals("file")){
				
				String api=pref.getValue("api", "https://open.bmob.cn");
				if(!actionUrl.contains("http://")){
					this.url =api+actionUrl;
				}else{
					this.url=actionUrl;
				}
			}else{
				this.url=actionUrl;
			}
		
			headers=of.Z(mContext, actionUrl);
			
			//初始化请求参数
			params=(JSONObject) extras.get("params");
			
			// extras must hold a JSONObject under params; if it does not, the puts below throw a
			// NullPointerException that this catch does not handle.
			try {
				
				if(actionUrl.equals("http://open.bmob.cn/8/secret")){
					params.put("appKey", of.getAppKey(mContext));
				}
				
				if(actionUrl.equals("/8/update")||actionUrl.equals("/8/delete")||actionUrl.equals("/8/find")||actionUrl.equals("/8/push")){
					String token=pref.getValue("sessionToken", "");
					params.put("sessionToken", token);
				}
				
				//add appSign 
				String appSign=of.d(mContext);
				params.put("appSign", appSign);
				
				JSONObject client =new JSONObject();
				client.put("caller", "Android");
				
				JSONObject ex=new JSONObject();
				ex.put("version", Build.VERSION.RELEASE);
				ex.put("package", mContext.getPackageName());
				ex.put("uuid", of.g(mContext));
				
				client.put("ex", ex);
				params.put("client", client);
				
				params.put("v", "v3.3.3");

				if(!actionUrl.equals("http://open.bmob.cn/8/secret")&&!actionUrl.equals("http://open.bmob.cn/8/init")){
					params.put("timestamp", of.getTimeStamp());
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}	

			// The secret URL is signed with the User-Agent header as key; the file-upload paths
			// append the file value from extras after &&.
			if(actionUrl.contains("http://open.bmob.cn/8/secret")){
				sign=this.signWith(mContext, headers.get("User-Agent"));
			}else if(actionUrl.contains("/8/files")||actionUrl.contains("/8/bput")||actionUrl.contains("/8/mkfile")){
				String s=(String) extras.get("file");
				sign=this.signature(mContext)+"&&"+s;
			}else{
				sign=this.signature(mContext);
			}
		
	}
	
	public Request() {
	}
	
	public String signWith(Context mContext,String signingKey) {
		return of.V(mContext,signingKey,params.toString());
	}
	
	public String signature(Context mContext) {
		return of.a(params.toString());
	}

}
