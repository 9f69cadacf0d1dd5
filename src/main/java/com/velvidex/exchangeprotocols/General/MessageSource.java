package com.velvidex.exchangeprotocols.General;

/**
 * OTHER is the catch-all. Inserting a constant before it shifts its ordinal and those of the
 * constants after the insertion point.
 */
public enum MessageSource {

    /**
     * @brief Client funds
     */
    FUNDS,
    /**
     * @brief Order update
     */
    ORDER,
    /**
     * @brief Trade
     */
    TRADE,
    /**
     * @brief Failed order
     */
    FAILED_ORDER,
    /**
     * @brief Message from admin
     */
    ADMIN_MESSAGE,
    /**
     * @brief Authentication from chart server
     */
    CHARTSERVER_AUTHENTICATION,
    /**
     * @brief Idle time alert
     */
    IDLE_TIME,
    /**
     * @brief Product modification update
     */
    PRODUCT_MODIFICATION,
    /**
     * @brief Reminders
     */
    REMINDER,
    /**
     * @brief Connection status messages
     */
    CONNECTION,
    /**
     * @brief Trade finder notification
     */
    TRADE_FINDER,
    /**
     * @brief Manual order cancel
     */
    ORDER_CANCEL_MESSAGE,
    /**
     * @brief Unknown
     */
    OTHER
}
