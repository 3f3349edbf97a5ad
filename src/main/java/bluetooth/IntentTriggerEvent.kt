package bluetooth

/**
 * The event of a user's intent to open (posted on the event bus); RensaTroBleService opens its
 * connect window for 2 s after one arrives. It carries nothing.
 */
class IntentTriggerEvent
