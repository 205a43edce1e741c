/*
 * Holds one Configs instance shared by every implementer and reader.
 */
package com.ralrarix.halobus.common;

import com.ralrarix.halobus.api.Configs;

public interface IConfigsHolder {
    Configs sConfigs = new Configs();
}
