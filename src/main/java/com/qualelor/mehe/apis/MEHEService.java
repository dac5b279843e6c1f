package com.qualelor.mehe.apis;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MEHEService {

    /**
     * Get token service
     *
     * @return response body
     */
    @POST("/token")
    Call<String> getToken(@Body String body);

    /**
     * Get version
     *
     * @return response body
     */
    @GET("/settings/getVersion")
    Call<String> getVersion();

    /**
     * Get initial transactions
     *
     * @param accessToken
     * @param languageId
     * @return
     */
    @GET("/transaction/getinitial")
    Call<String> getInitialTransaction(@Header("Authorization") String accessToken,
                                       @Query("lang") int languageId);

    /**
     * Get latest notifications
     *
     * @param accessToken
     * @return response body
     */
    @GET("/notification/get")
    Call<String> getLatestNotifications(@Header("Authorization") String accessToken);

    /**
     * Register notification token
     *
     * @param accessToken
     * @return response body
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/client/register")
    Call<String> registerNotifToken(@Header("Authorization") String accessToken,
                                    @Body String body);

    /**
     * Get circular by id
     *
     * @param accessToken
     * @param languageId
     * @param id
     * @return response body
     */
    @GET("/circulars/get")
    Call<String> getCircularById(@Header("Authorization") String accessToken,
                                 @Query("lang") int languageId,
                                 @Query("id") long id);

    /**
     * Get circulars
     *
     * @param accessToken
     * @param languageId
     * @param year
     * @param latestId
     * @param latestDate
     * @param length
     * @param type
     * @return response body
     */
    @GET("/circulars/get")
    Call<String> getCirculars(@Header("Authorization") String accessToken,
                              @Query("lang") int languageId,
                              @Query("year") int year,
                              @Query("id") long latestId,
                              @Query("date") String latestDate,
                              @Query("length") int length,
                              @Query("type") int type);

    /**
     * Get decision by id
     *
     * @param accessToken
     * @param languageId
     * @param id
     * @return response body
     */
    @GET("/decisions/get")
    Call<String> getDecisionById(@Header("Authorization") String accessToken,
                                 @Query("lang") int languageId,
                                 @Query("id") long id);

    /**
     * Get decisions
     *
     * @param accessToken
     * @param languageId
     * @param year
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/decisions/get")
    Call<String> getDecisions(@Header("Authorization") String accessToken,
                              @Query("lang") int languageId,
                              @Query("year") int year,
                              @Query("id") long latestId,
                              @Query("date") String latestDate,
                              @Query("length") int length,
                              @Query("type") int type);

    /**
     * Get memo by id
     *
     * @param accessToken
     * @param languageId
     * @param id
     * @return response body
     */
    @GET("/memos/get")
    Call<String> getMemoById(@Header("Authorization") String accessToken,
                             @Query("lang") int languageId,
                             @Query("id") long id);

    /**
     * Get memos
     *
     * @param accessToken
     * @param languageId
     * @param year
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/memos/get")
    Call<String> getMemos(@Header("Authorization") String accessToken,
                          @Query("lang") int languageId,
                          @Query("year") int year,
                          @Query("id") long latestId,
                          @Query("date") String latestDate,
                          @Query("length") int length,
                          @Query("type") int type);

    /**
     * Get tender by id
     *
     * @param accessToken
     * @param languageId
     * @param id
     * @return response body
     */
    @GET("/tenders/getbyid")
    Call<String> getTender(@Header("Authorization") String accessToken,
                           @Query("lang") int languageId,
                           @Query("id") long id);

    /**
     * Get tenders
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/tenders/get")
    Call<String> getTenders(@Header("Authorization") String accessToken,
                            @Query("lang") int languageId,
                            @Query("id") long latestId,
                            @Query("date") String latestDate,
                            @Query("length") int length);

    /**
     * Get categories
     *
     * @param accessToken
     * @param languageId
     * @param uuid
     * @param deviceType
     * @return response body
     */
    @GET("/categories/get")
    Call<String> getCategories(@Header("Authorization") String accessToken,
                               @Query("lang") int languageId,
                               @Query("deviceId") String uuid,
                               @Query("deviceType") int deviceType);

    /**
     * Update categories list
     *
     * @param accessToken
     * @param body
     * @return response body
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/categories/updateall")
    Call<String> updateAllCategories(@Header("Authorization") String accessToken,
                                     @Body String body);

    /**
     * Update category status
     *
     * @param accessToken
     * @param body
     * @return response body
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("categories/update")
    Call<String> updateCategorie(@Header("Authorization") String accessToken,
                                 @Body String body);

    /**
     * Update token
     *
     * @param accessToken
     * @param body
     * @return response body
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/client/editToken")
    Call<String> editToken(@Header("Authorization") String accessToken,
                             @Body String body);

    /**
     * Update language
     *
     * @param accessToken
     * @param body
     * @return response body
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/client/editLanguage")
    Call<String> editLanguage(@Header("Authorization") String accessToken,
                             @Body String body);

    /**
     * Get equivalences
     *
     * @param accessToken
     * @param languageId
     * @param familyName
     * @param number
     * @return response body
     */
    @GET("/equivalences/get")
    Call<String> getEquivalences(@Header("Authorization") String accessToken,
                                 @Query("lang") int languageId,
                                 @Query("familyName") String familyName,
                                 @Query("number") String number);

    /**
     * Get equivalences status
     *
     * @param accessToken
     * @param languageId
     * @param reference
     * @param year
     * @return response body
     */
    @GET("/equivalences/checkstatus")
    Call<String> checkEquivalence(@Header("Authorization") String accessToken,
                                  @Query("lang") int languageId,
                                  @Query("reference") int reference,
                                  @Query("year") int year);

    /**
     * Online tracking
     *
     * @param accessToken
     * @param languageId
     * @param reference
     * @param year
     * @param parentId
     * @return response body
     */
    @GET("/equivalences/onlinetracking")
    Call<String> onlineTracking(@Header("Authorization") String accessToken,
                                @Query("lang") int languageId,
                                @Query("reference") int reference,
                                @Query("year") int year,
                                @Query("familyName") String parentId);

    /**
     * Get news
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param categoryId
     * @param length
     * @return response body
     */
    @GET("/news/get")
    Call<String> getNews(@Header("Authorization") String accessToken,
                              @Query("lang") int languageId,
                              @Query("newsId") long latestId,
                              @Query("newsDate") String latestDate,
                              @Query("categoryId") String categoryId,
                              @Query("length") int length);

    /**
     * Get news by id
     *
     * @param accessToken
     * @param languageId
     * @param newsId
     * @return response body
     */
    @GET("/news/get")
    Call<String> getNewsById(@Header("Authorization") String accessToken,
                                  @Query("lang") int languageId,
                                  @Query("newsId") long newsId);

    /**
     * Get news categories
     *
     * @param accessToken
     * @param languageId
     * @return response body
     */
    @GET("/news/getCategories")
    Call<String> getNewsCategories(@Header("Authorization") String accessToken,
                                  @Query("lang") int languageId);

    /**
     * Get upcoming events
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/upcomingevent/get")
    Call<String> getUpcomingEvents(@Header("Authorization") String accessToken,
                                   @Query("lang") int languageId,
                                   @Query("id") long latestId,
                                   @Query("date") String latestDate,
                                   @Query("length") int length);

    /**
     * Get upcoming event by id
     *
     * @param accessToken
     * @param languageId
     * @param eventId
     * @return response body
     */
    @GET("/upcomingevent/get")
    Call<String> getUpcomingEventById(@Header("Authorization") String accessToken,
                                      @Query("lang") int languageId,
                                      @Query("id") long eventId);

    /**
     * Get competitions
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/competition/get")
    Call<String> getCompetitions(@Header("Authorization") String accessToken,
                                 @Query("lang") int languageId,
                                 @Query("id") long latestId,
                                 @Query("date") String latestDate,
                                 @Query("length") int length);

    /**
     * Get competition by id
     *
     * @param accessToken
     * @param languageId
     * @param competitionId
     * @return response body
     */
    @GET("/competition/get")
    Call<String> getCompetitionById(@Header("Authorization") String accessToken,
                                      @Query("lang") int languageId,
                                      @Query("id") long competitionId);

    /**
     * Register competition
     *
     * @param accessToken
     * @param body
     * @return response body
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/competition/register")
    Call<String> registerCompetition(@Header("Authorization") String accessToken,
                                     @Body String body);

    /**
     * Get dopCompetitions
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/competition/getdop")
    Call<String> getCompetitionsDOP(@Header("Authorization") String accessToken,
                                 @Query("lang") int languageId,
                                 @Query("id") long latestId,
                                 @Query("date") String latestDate,
                                 @Query("length") int length);

    /**
     * Get projects
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/projects/get")
    Call<String> getProjects(@Header("Authorization") String accessToken,
                            @Query("lang") int languageId,
                            @Query("id") long latestId,
                            @Query("date") String latestDate,
                            @Query("length") int length);

    /**
     * Get project
     *
     * @param accessToken
     * @param languageId
     * @param projectId
     * @return response body
     */
    @GET("/projects/get")
    Call<String> getProject(@Header("Authorization") String accessToken,
                                @Query("lang") int languageId,
                                @Query("projectId") long projectId);

    /**
     * Get programs
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/programs/get")
    Call<String> getPrograms(@Header("Authorization") String accessToken,
                             @Query("lang") int languageId,
                             @Query("id") long latestId,
                             @Query("date") String latestDate,
                             @Query("length") int length);

    /**
     * Get program
     *
     * @param accessToken
     * @param languageId
     * @param programId
     * @return response body
     */
    @GET("/programs/get")
    Call<String> getProgram(@Header("Authorization") String accessToken,
                            @Query("lang") int languageId,
                            @Query("programId") long programId);

    /**
     * Get governorates
     *
     * @param accessToken
     * @param languageId
     * @return response body
     */
    @GET("/combo/getgovernorates")
    Call<String> getGovernorates(@Header("Authorization") String accessToken,
                                 @Query("lang") int languageId);

    /**
     * Get districts
     *
     * @param accessToken
     * @param languageId
     * @param governorateCode
     * @return response body
     */
    @GET("/combo/getDistricts")
    Call<String> getDistricts(@Header("Authorization") String accessToken,
                              @Query("lang") int languageId,
                              @Query("governorate") String governorateCode);

    /**
     * Get schools
     *
     * @param accessToken
     * @param languageId
     * @param districtCode
     * @return response body
     */
    @GET("/combo/getschools")
    Call<String> getSchools(@Header("Authorization") String accessToken,
                            @Query("lang") int languageId,
                            @Query("district") String districtCode);

    /**
     * Get student results
     *
     * @param accessToken
     * @param languageId
     * @param year
     * @param sectionCode
     * @param sessionCode
     * @param candidateNumber
     * @return response body
     */
    @GET("/Candidate/get")
    Call<String> getStudentResult(@Header("Authorization") String accessToken,
                                  @Query("lang") int languageId,
                                  @Query("year") int year,
                                  @Query("sectionCode") String sectionCode,
                                  @Query("sessionCode") String sessionCode,
                                  @Query("candidateNumber") int candidateNumber);

    /**
     * Get students range
     *
     * @param accessToken
     * @param year
     * @param sectionCode
     * @param sessionCode
     * @param fromNumber
     * @param toNumber
     * @return response body
     */
    @GET("/Candidate/GetRange")
    Call<String> getStudentsRange(@Header("Authorization") String accessToken,
                                  @Query("year") int year,
                                  @Query("sectionCode") String sectionCode,
                                  @Query("sessionCode") String sessionCode,
                                  @Query("fromNumber") int fromNumber,
                                  @Query("toNumber") int toNumber);

    /**
     * Get student details
     *
     * @param accessToken
     * @param languageId
     * @param id
     * @return response body
     */
    @GET("/Candidate/GetById")
    Call<String> getStudentById(@Header("Authorization") String accessToken,
                                @Query("lang") int languageId,
                                @Query("id") long id);

    /**
     * Send results to school
     *
     * @param accessToken
     * @param languageId
     * @param year
     * @param sectionCode
     * @param sessionCode
     * @param admissionId
     * @param email
     * @return response body
     */
    @GET("/school/SendResults")
    Call<String> sendSchoolEmail(@Header("Authorization") String accessToken,
                                  @Query("lang") int languageId,
                                  @Query("Year") int year,
                                  @Query("SectionCode") String sectionCode,
                                  @Query("SessionCode") String sessionCode,
                                  @Query("SchoolNumber") int admissionId,
                                  @Query("email") String email);

    /**
     * Get leaderboard by country
     *
     * @param accessToken
     * @param year
     * @param sectionCode
     * @param sessionCode
     * @return response body
     */
    @GET("/leaderboard/bycountry")
    Call<String> getLeaderboardByCountry(@Header("Authorization") String accessToken,
                                         @Query("year") int year,
                                         @Query("sectionCode") String sectionCode,
                                         @Query("sessionCode") String sessionCode);

    /**
     * Get leaderboard by selected region
     *
     * @param accessToken
     * @param year
     * @param sectionCode
     * @param sessionCode
     * @param regionId
     * @return response body
     */
    @GET("/leaderboard/byregion")
    Call<String> getLeaderboardByRegion(@Header("Authorization") String accessToken,
                                        @Query("year") int year,
                                        @Query("sectionCode") String sectionCode,
                                        @Query("sessionCode") String sessionCode,
                                        @Query("regionid") int regionId);

    /**
     * Get scholarships by id
     *
     * @param accessToken
     * @param languageId
     * @param scholarshipId
     * @return response body
     */
    @GET("/scholarship/get")
    Call<String> getScholarshipById(@Header("Authorization") String accessToken,
                                    @Query("lang") int languageId,
                                    @Query("id") long scholarshipId);

    /**
     * Get nominations
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/nomination/get")
    Call<String> getNominations(@Header("Authorization") String accessToken,
                                @Query("lang") int languageId,
                                @Query("id") long latestId,
                                @Query("date") String latestDate,
                                @Query("length") int length);

    /**
     * Get scholarships
     *
     * @param accessToken
     * @param languageId
     * @param latestId
     * @param latestDate
     * @param length
     * @return response body
     */
    @GET("/scholarship/get")
    Call<String> getScholarships(@Header("Authorization") String accessToken,
                                 @Query("lang") int languageId,
                                 @Query("id") long latestId,
                                 @Query("date") String latestDate,
                                 @Query("length") int length);

    /**
     * Get higher education links
     *
     * @param accessToken
     * @param languageId
     * @return response body
     */
    @GET("/HELinks/get")
    Call<String> getHigherEducationLinks(@Header("Authorization") String accessToken,
                                         @Query("lang") int languageId);

    /**
     * Downloading file
     *
     * @param fileUrl
     * @return response body
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
