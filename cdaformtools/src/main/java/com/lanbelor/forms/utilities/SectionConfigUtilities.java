/*
 * Keeps one shared user and BodyConfiguration in a lazily created singleton. The first getInstance
 * call creates the instance, and the no-argument form creates it with both values null. Later
 * calls return the same instance and ignore any arguments, so the values can only be replaced
 * through the setters.
 */
package com.lanbelor.forms.utilities;

import com.lanbelor.cdaformscfg.BodyConfiguration;
import com.tmed.cldtouser.SpiritUserClientDto;

import java.util.logging.Logger;

public class SectionConfigUtilities
{
    private Logger logger = Logger.getLogger(getClass().toString());

    private static SectionConfigUtilities instance;
    private SpiritUserClientDto user;
    private BodyConfiguration sectionBodyData;

    private SectionConfigUtilities(SpiritUserClientDto user, BodyConfiguration bodyData)
    {
        // A null user is only logged here; the failure surfaces later, from getUser.
        if(user == null)
            logger.warning("Given user is null!");
        this.user = user;
        this.sectionBodyData = bodyData;
    }
    
    public static SectionConfigUtilities getInstance()
    {
      if(instance == null)
        instance = getInstance(null, null);
      return instance;
    }

    public static SectionConfigUtilities getInstance(SpiritUserClientDto user, BodyConfiguration bodyData)
    {
        if(instance == null) 
          instance = new SectionConfigUtilities(user, bodyData);
        return instance;
    }

    /**
     * Unlike getBodyConfiguration, which may return null, this throws when no user is set.
     */
    public SpiritUserClientDto getUser() throws Exception
    {
      if(user == null)
        throw new Exception("No user given!", new Throwable("User is null!"));
      return user;
    }

    public BodyConfiguration getBodyConfiguration()
    {
        return sectionBodyData;
    }

    public void setUser(SpiritUserClientDto user)
    {
      this.user = user;
    }

    public void setBodyConfiguration(BodyConfiguration bodyData)
    {
        this.sectionBodyData = bodyData;
    }

}
