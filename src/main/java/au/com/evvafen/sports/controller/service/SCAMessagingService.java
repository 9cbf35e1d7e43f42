package au.com.evvafen.sports.controller.service;

import au.com.evvafen.sports.fbauth.service.AuthFirebaseMessagingService;

/**
 * The name NRLMessagingService extends: the app's push messages are handled by
 * AuthFirebaseMessagingService.
 */
public class SCAMessagingService extends AuthFirebaseMessagingService {
}
