package com.lc.ibps.base.saas.spi;

import java.io.Serializable;

/**
 * Stand-in for the platform's SPI that creates and drops tenant schemas.
 */
public interface SpiTenantSchemaService {

	<D extends Serializable> void create(D data);

	<D extends Serializable> void drop(D data);
}
