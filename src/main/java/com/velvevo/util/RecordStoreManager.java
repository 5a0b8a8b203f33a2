/*
 * Keeps byte records in MIDP record stores, one store per name formed from the product name plus a
 * key, with each record tagged by a two-character record key stored in front of its data.
 * readRecord and writeRecord set rmsKey and then enumerate with this object as the filter, so
 * matches accepts only records whose first two bytes equal that key, and the first match is read
 * or overwritten. getInstance returns one shared instance created on first use.
 */
package com.velvevo.util;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import com.velvevo.pb.app.CountryConfig;

public final class RecordStoreManager implements RecordFilter {
    private static RecordStoreManager instance = null;
            
    /**
     * Key the filter compares against; each read or write sets it just before enumerating, so both
     * calls share it.
     */
    private String rmsKey = "";
    private String rmsName = "";
    
    public RecordStoreManager()  {
        CountryConfig.getInstance();
        rmsName = CountryConfig.getProductName();
    }
    
    public static synchronized RecordStoreManager getInstance()  {
        if (instance == null)  {
            instance = new RecordStoreManager();
        }
        return instance;
    }
    
    /**
     * Only the first two bytes are compared, so only a two-character record key can match.
     */
    public final boolean matches(byte[] inValue) {
        boolean result = false;
        String data = new String(inValue, 0, 2);
        if (data.compareTo(rmsKey) == 0){
            result = true;
        }
        return result;
    }
    
    public final byte[] readRecord(String key, String recordkey) {
        byte[] data = null;
        String rn;
        
        rn = rmsName+key;
        RecordStore rs = null;
        
        try {
            rs = RecordStore.openRecordStore(rn, false);
        }catch (RecordStoreNotFoundException e) {
            // A missing store means no record, not an error.
            return  null;
        }catch (Exception e){
            System.out.println("ERROR_REG_OPEN_RS_FAILED : "+e);
            return null;
        }
        
        try {
            rmsKey =  recordkey;
                           
            RecordEnumeration enumeration = rs.enumerateRecords(this,(RecordComparator)null,false);
            // Returns the first matching record without its tag, e.g. "ABhello" stored under "AB"
            // comes back as the bytes of "hello"; no match gives null.
            if ( (enumeration.numRecords() ) == 0) {
                data = null;  
            }else {
                byte[] dataTmp = rs.getRecord(enumeration.nextRecordId());
                if (dataTmp == null)    {
                    rs.closeRecordStore();
                    return  null;
                }
                                
                String strTmp = new String(dataTmp);
                
                // The tag is removed by a String round trip in the platform default encoding.
                strTmp = strTmp.substring(2);
                data = strTmp.getBytes();
            }
            
            if (rs != null) {
                rs.closeRecordStore();
            }
            
         } catch (Exception e) {
            System.out.println("RMSManger : "+e);
            try { rs.closeRecordStore(); } catch (Exception ex) { }
            return  null;
         }
        
         return  data;
        
    }
    
    public final boolean writeRecord(byte[] data, String key,String recordkey) {
        byte[] dataTmp;
        String rn;
        
        rn = rmsName + key;
        RecordStore rs = null;
        
        try  {
            rs = RecordStore.openRecordStore(rn, false);
        } catch (RecordStoreNotFoundException e){
            try {
                // Creates the store when it does not exist yet.
                rs = RecordStore.openRecordStore(rn, true);
            }catch (Exception ex){
                System.out.println("ERROR_REG_CREATE_RS_FAILED"+e);
                
                return  false;
            }
        }catch (Exception e){
            System.out.println("ERROR_REG_OPEN_RS_FAILED"+e);
            return  false;
        }
        
        if (data == null)   {
            return false;
        }
        
        String strTMP = new String(data);
        // Prefixes the tag so the filter can find the record later.
        strTMP = recordkey + strTMP;
        
        dataTmp = strTMP.getBytes();
        
        try {
            rmsKey = recordkey;
            
            RecordEnumeration enumeration = rs.enumerateRecords(this, (RecordComparator)null,false);
            // Adds a record when the tag is not found, otherwise replaces the first match, so each
            // tag keeps a single record.
            if ( (enumeration.numRecords() ) == 0) {
                rs.addRecord(dataTmp, 0, dataTmp.length);
            } else {
                rs.setRecord( enumeration.nextRecordId(), dataTmp, 0, dataTmp.length);
            }
              
        } catch (Exception e) {
            System.out.println("RMSManger : "+e);
            try { rs.closeRecordStore(); } catch (Exception ex) { }
            return  false;
       }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        }catch (Exception e)   {
            System.out.println("RMSManger : "+e);
        }
        
        return true;
    }

}
