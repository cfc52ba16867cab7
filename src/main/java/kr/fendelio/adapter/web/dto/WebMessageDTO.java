package kr.fendelio.adapter.web.dto;

import java.util.Hashtable;
import java.util.Iterator;

import kr.fendelio.arspg.common.CodecUtils;

/**
 * <b>프로젝트명:</b> ARS_PG<br>
 * <pre>
 * Web을 통해 들어오는 파라미터에 대한 데이터 전송 객체. 해당 클래스를 통해 
 * 파라미터를 보관한다. 
 * </pre>
 * 
 */
public class WebMessageDTO implements ParameterSet<String, String>, LoopGroupMap<String, LoopGroup<LoopData>> {

	/**
	 * Hashtable rejects null keys and values. This is why the gatherers store "" in place of a
	 * missing request parameter.
	 */
	private Hashtable<String, String> messageDTO = new Hashtable<String, String>();
	/**
	 * Loop groups are kept apart from the plain parameters, so keys() and add() never see or copy
	 * them.
	 */
	private Hashtable<String, LoopGroup<LoopData>> loopGroupMap = new Hashtable<String, LoopGroup<LoopData>>();

	/**
	 * messageDTO에 새로운 데이터를 삽입한다. 
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public void setParameter(String key, String value) {
		this.messageDTO.put(key, value);
	}

	/**
	 * messageDTO에서 Key에 해당하는 value를 얻는다.
	 */
	@Override
	public String getParameter(String key) {
		return this.messageDTO.get(key);
	}

	/**
	 * MessageDTO 객체가 가지고 있는 키Sets에 대한 iterator를 제공한다.
	 */
	@Override
	public Iterator<String> keys() {
		return this.messageDTO.keySet().iterator();
	}

	/**
	 * 새로운 데이터를 ParameterSet객체에 더한다. 기존에 동일한 키값이 존재했다면,
	 * 새로운 ParameterSet 객체의 데이터로 치환된다.
	 */
	@Override
	public void add(ParameterSet<String, String> dto) {
		// Later values win. If dto and this object share a key, dto's value replaces the stored
		// one.
		Iterator<String> iter = dto.keys();

		while (iter.hasNext()) {
			String key = iter.next();
			String value = dto.getParameter(key);

			this.messageDTO.put(key, value);
		}
	}

	@Override
	public LoopGroup<LoopData> getLoopGroup(String loopGroupName) {
		return this.loopGroupMap.get(loopGroupName);
	}

	@Override
	public void putLoopGroup(String loopGroupName, LoopGroup<LoopData> loopGroup) {
		this.loopGroupMap.put(loopGroupName, loopGroup);
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("======================================================\n");
		result.append("                      PARAM SET                       \n");
		result.append("======================================================\n");
		
		// Hashtable key order is unspecified, so the order of the printed lines may vary between
		// runs.
		for(String propName : messageDTO.keySet()) {
			// The IdNum entry's stored value is never printed. A hash string appears in its place.
			result.append( "[" +  propName + "] -> [" +  ( ( "IdNum".equals(propName) ) ? CodecUtils.toMD5Hex( propName ) : getParameter(propName) ) + "]\n");
		}
		
		if( loopGroupMap != null &&  loopGroupMap.size() > 0 ) {
			result.append("======================================================\n");
			result.append("                     REPEAT SET                       \n");
			result.append("======================================================\n");
		 
			for(String group : loopGroupMap.keySet() ) {
				result.append( "[" +  group + "] -> [" +  getLoopGroup(group) + "]" );
			}
			result.append("======================================================\n");
		}
		
		return result.toString();
	}
}
