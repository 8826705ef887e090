/*
 * A catch-all proxy: every GET or POST path under /jckj/api goes to SsoClient.forwardJckj,
 * together with the raw request, the query parameters and an optional JSON body. Whatever that
 * call returns becomes the response body unchanged.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.SsoClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "转发API请求")
@RestController
@RequestMapping("/jckj/api")
public class ClientJckjController {
	@Autowired
	private SsoClient ssoClient;

	@ApiOperation(value = "转发API请求")
	@RequestMapping(value = "/**", method = {RequestMethod.GET,RequestMethod.POST} )
	public Object forwardJckj(HttpServletRequest request,
			@ApiParam("请求参数") @RequestParam(required = false) Map<String, String> params,
			@ApiParam("请求体") @RequestBody(required = false) Map<String, Object> body) {
		return ssoClient.forwardJckj(request,params,body);

	}

}
