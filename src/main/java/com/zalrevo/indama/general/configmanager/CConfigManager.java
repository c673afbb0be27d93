package com.zalrevo.indama.general.configmanager;

import java.util.HashMap;

/**
 * Holds the configuration items read by CConfigParser, keyed by their lower-case key.
 */
public class CConfigManager extends HashMap {

}
