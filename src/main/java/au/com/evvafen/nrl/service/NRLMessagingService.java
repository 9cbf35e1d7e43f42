/*
 * Messaging service for this build, adding nothing to the SCAMessagingService it extends.
 */
package au.com.evvafen.nrl.service;

import au.com.evvafen.sports.controller.service.SCAMessagingService;

public class NRLMessagingService extends SCAMessagingService {
}
