package com.pelreria.king2020.report;

/** The user's rows of the Head/Tail toss game, shown as the 1-to-10 game's rows are. */
public class SecondGameReportToss extends FirstGameReport1KaDus {

    public SecondGameReportToss() {
        reportUrl = "https://game-server.example//api/blackwhite.aspx";
        command = "BlackWhiteReport";
    }
}
