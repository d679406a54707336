/*
 * Holds one device configuration message: an identifier, a result code, an error description, an
 * operation type, device information and an ordered list of ConfigItem entries keyed by id. The
 * lookup methods search that list by linear scan, comparing ids with equals, and act on the first
 * match. The add methods refuse an item whose id is already present, and the typed addConfigItem
 * overloads convert ints, booleans and arrays into strings before funnelling into
 * addConfigItem(ConfigItem). setSpinnerValue copies an entry's current value and option list into
 * a spinner widget.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pribetra.nvms.baseuikit.PribetraBaseSpinnerEx;
import pribetra.nvms.common.PribetraDeviceInfo;

/**
 * 设备配置协议
 * 
 */
public class MPLDCPDeviceConfig extends MPLDCProtocol
{
	private String                 devcieConfigID;
	private int                    result;
	private String errorDescription = "";
	/**
	 * Order matters here: equals compares the lists position by position, and the lookups return
	 * the earliest item with a matching id.
	 */
	private List<ConfigItem>       configItemList = new ArrayList<ConfigItem>();
	private int                    operateType;
	
	private PribetraDeviceInfo deviceinfo;
	
	public MPLDCPDeviceConfig(){
		result = 0;
		errorDescription = "";
		configItemList = new ArrayList<ConfigItem>();
		// The default constructor fixes protocolType at 1, while the other constructor takes it as
		// a parameter through setProtocolType.
		protocolType   = 1;
	}
	
	/**
	 * @param protocolType
	 * @param devcieConfigID
	 * @param result
	 * @param operateType
	 * @param deviceInfo
	 * @param configItemList
	 */
	public MPLDCPDeviceConfig( int protocolType, String devcieConfigID, int result, int operateType, PribetraDeviceInfo deviceInfo,List<ConfigItem> configItemList )
	{
		// The given list is stored by reference, so changes made through the caller's list show up
		// here; errorDescription keeps its empty default.
		this.setProtocolType( protocolType );
		this.devcieConfigID = devcieConfigID;
		this.result         = result;
		this.configItemList = configItemList;
		this.operateType = operateType;
		this.deviceinfo = deviceInfo;
	}

	/**
	 * @return the devcieConfigID
	 */
	public String getDevcieConfigID()
	{
		return devcieConfigID;
	}

	/**
	 * @param devcieConfigID the devcieConfigID to set
	 */
	public void setDevcieConfigID( String devcieConfigID )
	{
		// Throws IllegalArgumentException when Check.checkTagName refuses the id; the full
		// constructor assigns the field directly and skips this check.
		if( !Check.checkTagName(devcieConfigID) )
			throw new IllegalArgumentException("devcieConfigID is wrong expression");
		
		this.devcieConfigID = devcieConfigID;
	}
	/**
	 * @return the result
	 */
	public int getResult()
	{
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(int result )
	{
		this.result = result;
	}
	
	
	/**
	 * @return the errorDescription
	 */
	public String getErrorDescription() {
		return errorDescription;
	}

	/**
	 * @param errorDescription the errorDescription to set
	 */
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	/**
	 * @return the configItemList
	 */
	public List<ConfigItem> getConfigItemList() 
	{
		return configItemList;
	}

	/**
	 * @param configItemList the configItemList to set
	 */
	public void setConfigItemList(List<ConfigItem> configItemList) 
	{
		this.configItemList = configItemList;
	}

	public int getOperateType()
	{
		return operateType;
	}

	public void setOperateType(int operateType)
	{
		this.operateType = operateType;
	}

	public PribetraDeviceInfo getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(PribetraDeviceInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	/**
	 * Two configs are equal when id, result and item lists match; operateType, errorDescription
	 * and deviceinfo are not compared, and lists holding [a, b] and [b, a] are unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final MPLDCPDeviceConfig other = (MPLDCPDeviceConfig) obj;
		if (devcieConfigID == null) {
			if (other.devcieConfigID != null)
				return false;
		} else if (!devcieConfigID.equals(other.devcieConfigID))
			return false;
		if (result != other.result)
			return false;
		if (configItemList == null) {
			if (other.configItemList != null)
				return false;
		} else if (!valueListEquals(other.configItemList))
			return false;
		return true;
	}

	/**
	 * A size mismatch returns false before any item is checked; otherwise items are compared index
	 * by index with ConfigItem.equals.
	 */
	private boolean valueListEquals( List<ConfigItem> arg ){
		if(this.configItemList.size() == arg.size()){
			for (int i = 0; i < this.configItemList.size(); i++) {
				if(!this.configItemList.get(i).equals(arg.get(i))){
					return false;
				}
			}
		}else{
			return false;
		}
		return true;
	}
	/*  
     * ************************************************************************
     * 方法名: getConfigItemValue
     * 功  能: 获得相应Item的value值
     * 参数:  @param id
     * 返回:  String
     * ***********************************************************************
     */
    public String getConfigItemValue( String id )
    {
        // Returns "" when no item has the id, the same result as an item whose value is empty.
        String value = "";
        for( ConfigItem item : configItemList )
        {
            if( item.getId().equals(id) )
            {
                value = item.getValue();
                break;
            }
        }
        return value;
    }
    
    /*  
     * ************************************************************************
     * 方法名: getValueList
     * 功  能: 获取“id”配置相应的“配置值列表”
     * 参数:  @param id    String
     * 参数:  @return      ArrayList<String>
     * ***********************************************************************
     */
    public ArrayList<String> getValueList(String id){
        ArrayList<String> list = new ArrayList<String>();
        for( ConfigItem item : configItemList  )
        {
        	if(item.getId().equals(id)){
        		// The item's own list is returned rather than a copy, so changes to the result
        		// alter the stored item; with no match the new empty list is returned.
        		list = (ArrayList<String>) item.getValueList();
        		break;
        	}
        }
        return list;
    }
    /*  
     * ************************************************************************
     * 方法名: setConfigItemValue
     * 功    能: 设置“id”对应的配置值
     * 参    数:  @param id           String  配置的ID值
     * 参    数:  @param value        String  配置的Value值
     * 返    回:  boolean
     * ***********************************************************************
     */
    public boolean setConfigItemValue(String id,String value){
        // Updates only the first item with the id and reports whether one was found; it never adds
        // an item.
        boolean result = false;
        ConfigItem item = null;
        for(int j =0;j<configItemList.size();++j)
        {
            item = configItemList.get(j);
            if(item.getId().equals(id))
            {
            	System.out.println(value);
                item.setValue(value);
                result = true;
                break;
            }
        }
        return result;
    }
    
    public ConfigItem findConfigItem( String id )
    {
    	Iterator<ConfigItem> iterator = configItemList.iterator();
    	while( iterator.hasNext() )
        {
    		ConfigItem item = iterator.next();
        	if( item.getId().equals(id) ){
        		return item;
        	}
        }
    	// A missing id yields a new ConfigItem that is not put in the list, so setting fields on
    	// it has no effect on this config.
    	return new ConfigItem();
    }
    
    /*  
     * ************************************************************************
     * 方法名: isExist
     * 功  能: 检测ID对应的项是否存在
     * 参  数:  @param id
     * 参  数:  @return Boolean
     * ***********************************************************************
     */
    public Boolean isExist(String id){
        for( ConfigItem item : configItemList  )
        {
            if( item.getId().equals(id) )
            {
                return true;
            }
        }
        return false;
    }
    
    /*  
     * ************************************************************************
     * 方法名: deleteConfigItem
     * 功  能: 删除ID对应的项
     * 参  数:  @param id
     * 参  数:  @return Boolean
     * ***********************************************************************
     */
    public Boolean deleteConfigItem(String id){
        // Scanning from the end removes the last item with the id; the add methods keep ids
        // unique, but a list given through the constructor or setConfigItemList may hold
        // duplicates, and only one is removed per call.
        for(int index = configItemList.size()-1;index >= 0;--index)
        {
            if(configItemList.get(index).getId().equals(id))
            {
                configItemList.remove(index);
                return true;
            }
        }
        return false;
        
    }
    
    /*  
     * ************************************************************************
     * 方法名: addConfigItem
     * 功  能: 添加子配置项
     * 参  数:  @param newone
     * 参  数:  @return Boolean
     * ***********************************************************************
     */
    public Boolean addConfigItem(ConfigItem newone){
        //先进行是否存在的检索
        Boolean isExist = false;
        // The scan does not stop at the first hit; it only records whether any item shares the new
        // id. Example: with ids ["a","b"], adding "b" returns false and leaves the list unchanged,
        // while adding "c" appends it and returns true.
        int index = configItemList.size()-1;
        for(; index >=0; --index)
        {
            if(configItemList.get(index).getId().equals(newone.getId()))
            {
                isExist = true;
            }
        }
        //不存在则添加
        if(isExist == false)
        {
            configItemList.add(newone);
        }
        return !isExist;
    }
    
    public Boolean addConfigItem(String id,String value,List<String> value_list){
        ConfigItem tempConfigItem = new ConfigItem();
        tempConfigItem.setId(id);
        tempConfigItem.setValue(value);
        tempConfigItem.setValueList(value_list);
        return addConfigItem(tempConfigItem);
    }
    
    public Boolean addConfigItem(String id,String value,String[] value_list){
        List<String> vList = new ArrayList<String>();
        // The array is copied element by element into a new list, so later changes to the array do
        // not reach the item.
        for(int i=0;i<value_list.length;++i){
            vList.add(value_list[i]);
        }
        
        return addConfigItem(id,value,vList);

    }
    
    public Boolean addConfigItem(String id,String value){
        ConfigItem item = new ConfigItem();
        item.setId(id);
        item.setValue(value);
        return addConfigItem(item);
    }
    
    public Boolean addConfigItem(String id,int value){
        ConfigItem item = new ConfigItem();
        item.setId(id);
        item.setValue(String.valueOf(value));
        return addConfigItem(item);
    }
    
    public Boolean addConfigItem(String id,int value,List<Integer> value_list){
        ConfigItem item = new ConfigItem();
        item.setId(id);
        item.setValue(String.valueOf(value));
        List<String> stringValue_list = new ArrayList<String>();
        // Each Integer becomes its decimal string, so [1, 20] is stored as ["1", "20"].
        for(Integer e : value_list){
            stringValue_list.add(String.valueOf(e));
        }
        item.setValueList(stringValue_list);
        return addConfigItem(item);
    }
    
    public Boolean addConfigItem(String id,Boolean value){
        ConfigItem item = new ConfigItem();
        item.setId(id);
        // String.valueOf stores "true" or "false".
        item.setValue(String.valueOf(value));
        return addConfigItem(item);
    }
    
    public void setSpinnerValue(String id, PribetraBaseSpinnerEx spinner){
    	// The spinner text comes from getConfigItemValue and the options from findConfigItem, so
    	// an unknown id gives empty text and the option list of a new ConfigItem.
    	ConfigItem item = findConfigItem(id);
    	spinner.setText(getConfigItemValue(id));
    	String[] strings = item.getValueList().toArray(new String[0]);
    	spinner.setValueList(strings);
    }
}
